/*
 * Turns off the shifting layout of a support-library bottom navigation bar: it clears the menu
 * view's private mShiftingMode flag by reflection, then sets each item view to non-shifting. If
 * the field is missing or cannot be written, the error is logged and no item is changed.
 */
package unnamed;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationHelper{
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void disableShiftMode(BottomNavigationView bnv){
        // Relies on the menu view being the bar's first child; any other child type throws a
        // ClassCastException that is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bnv.getChildAt(0);
        try{
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView,false);
            shiftingMode.setAccessible(false);
            for(int i=0;i<menuView.getChildCount();i++){
                BottomNavigationItemView iv = (BottomNavigationItemView) menuView.getChildAt(i);
                iv.setShiftingMode(false);
                // Re-applies each item's checked state from its menu item after the mode change.
                iv.setChecked(iv.getItemData().isChecked());
            }
        }catch(NoSuchFieldException e){
            LogUtils.printStackTrace(e);
        }catch(IllegalAccessException e){
            LogUtils.printStackTrace(e);
        }
    }
}
