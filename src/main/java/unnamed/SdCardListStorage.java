/*
 * Saves a list of Clock objects with Java serialization to a file in the app's external files
 * directory under drink, and reads it back. Reading goes through a stream whose class check
 * accepts only primitive arrays, direct java.lang and java.util classes and classes under Clock's
 * package. Both methods catch and log failures: writing then returns false and reading returns
 * null.
 */
package unnamed;

import android.content.Context;

import com.belviren.drink.bean.Clock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.List;

public class SdCardListStorage{
    //在/sdcard/Android/data/包名/files/drink目录下写入fileName文件
    //把内存中的数据串行化到指定的文件
    public static boolean writeListIntoSDcard(String fileName, List<Clock> datas, Context context){
        boolean result = false;
        File baseDir = context.getExternalFilesDir("drink");
        File file = new File(baseDir, fileName);
        try(FileOutputStream fos = new FileOutputStream(file)){
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Serializes the whole list at once, so every element class must be Serializable;
            // otherwise a NotSerializableException, itself an IOException, is caught below and the
            // method returns false.
            oos.writeObject(datas);
            fos.close();
            oos.close();
            // Reached only after the write and both closes succeed.
            result = true;
        }
        catch(FileNotFoundException e){
            LogUtils.printStackTrace(e);
        }
        catch(IOException e){
            LogUtils.printStackTrace(e);
        }
        return result;
    }

    //读取串行化的数据，加载到内存中使用
    public static Object readListFromSdCard(String fileName, Context context){
        File baseDir = context.getExternalFilesDir("drink");
        File file = new File(baseDir, fileName);
        Object list = null;
        try(FileInputStream fis = new FileInputStream(file)){
            // Constructing the stream reads the serialization header, so a file that is not in
            // this format fails here with StreamCorruptedException.
            ObjectInputStream ois = openListStream(fis);
            list = ois.readObject();
            fis.close();
            ois.close();
        }
        catch(StreamCorruptedException e){
            LogUtils.printStackTrace(e);
        }
        catch(OptionalDataException e){
            LogUtils.printStackTrace(e);
        }
        catch(FileNotFoundException e){
            LogUtils.printStackTrace(e);
        }
        catch(IOException e){
            LogUtils.printStackTrace(e);
        }
        catch(ClassNotFoundException e){
            LogUtils.printStackTrace(e);
        }
        // The caller must cast the result, and gets null for a missing file, a rejected class or
        // any other read failure.
        return list;
    }

    //只解析闹钟列表所需的类
    private static ObjectInputStream openListStream(InputStream in) throws IOException{
        return new ObjectInputStream(in){
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
                String name = desc.getName();
                int dims = 0;
                while(dims < name.length() && name.charAt(dims) == '['){
                    dims++;
                }
                if(dims > 0){
                    String comp = name.substring(dims);
                    name = (comp.startsWith("L") && comp.endsWith(";")) ? comp.substring(1, comp.length() - 1) : null;
                }
                // A null name means an array of primitives and is let through, while every other
                // name must pass isListClass.
                if(name != null && !isListClass(name)){
                    // InvalidClassException is an IOException, so readListFromSdCard logs it and
                    // returns null.
                    throw new InvalidClassException(desc.getName(), "unexpected class");
                }
                return super.resolveClass(desc);
            }
        };
    }

    private static boolean isListClass(String name){
        if(name.startsWith("java.lang.")){
            // java.lang.Integer passes, but java.lang.reflect.Proxy is rejected because another
            // dot follows the prefix; nested names use $ and still pass.
            return name.indexOf('.', "java.lang.".length()) < 0;
        }
        if(name.startsWith("java.util.")){
            return name.indexOf('.', "java.util.".length()) < 0;
        }
        // The prefix is Clock's package name with its trailing dot, so any class in that package
        // or its subpackages is accepted.
        String beanPackage = Clock.class.getName().substring(0, Clock.class.getName().lastIndexOf('.') + 1);
        return name.startsWith(beanPackage);
    }

}
