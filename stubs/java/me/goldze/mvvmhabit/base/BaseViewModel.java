// Stand-in for the MVVMHabit library's BaseViewModel (pre-AAC 2.0.x line): holds the Context the
// view model was built with (field context), the lifecycle hooks that BaseFragment and
// BaseActivity call, a "please wait" dialog and startActivity(Class).
package me.goldze.mvvmhabit.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

public class BaseViewModel {
    protected Context context;
    private ProgressDialog dialog;

    public BaseViewModel(Context context) {
        this.context = context;
    }

    public void showDialog() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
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
        context.startActivity(new Intent(context, clz));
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
