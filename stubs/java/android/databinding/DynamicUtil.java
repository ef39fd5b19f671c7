// Stand-in for the data-binding runtime's DynamicUtil (newer than the 1.3.1 library served
// here): the unboxing helpers the generated binding classes call, null giving the default value.
package android.databinding;

public class DynamicUtil {

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }
}
