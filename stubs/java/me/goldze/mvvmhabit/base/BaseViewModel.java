// Stand-in for the MVVMHabit library's BaseViewModel (pre-AAC 2.0.x line): holds the Context the
// view model was built with (field D, the name its callers use), the lifecycle hooks that
// BaseFragment and BaseActivity call, a "please wait" dialog and startActivity(Class).
package me.goldze.mvvmhabit.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

public class BaseViewModel {
    protected Context D;
    private ProgressDialog dialog;

    public BaseViewModel(Context context) {
        this.D = context;
    }

    public void showDialog() {
        if (!(D instanceof Activity) || ((Activity) D).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(D);
            dialog.setMessage("请稍后...");
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        D.startActivity(new Intent(D, clz));
    }

    public void onCreate() {
    }

    public void onDestroy() {
        dismissDialog();
    }

    public void registerRxBus() {
    }

    public void removeRxBus() {
    }
}
