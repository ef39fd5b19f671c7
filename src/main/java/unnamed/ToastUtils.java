/*
 * Shows a Toast with the Application context from any thread. Calls made on the main thread show
 * it at once, and calls from other threads post it to the main looper first.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belviren.drink.AppContext;

/**
 * 在主线程用 Application 的 Context 弹出 Toast
 */
public class ToastUtils {

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        // The thread check keeps Toast creation on the main looper. A background thread that has
        // no looper could not create it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), message, duration).show();
        } else {
            // A new Handler is created on each call. The parameters are final so that the posted
            // Runnable can capture them.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), message, duration).show();
                }
            });
        }
    }
}
