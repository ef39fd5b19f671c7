/*
 * Worker that, when run, starts FirstScreenActivity with the reminder's tips text and id from the
 * work input data, plus a clock flag.
 */
package com.belviren.drink.work;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belviren.drink.activity.FirstScreenActivity;

/**
 * 喝水提醒到点：打开启动页并弹出提醒对话框
 */
public class AlarmWork extends Worker {

    public AlarmWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), FirstScreenActivity.class);
        // Needed because the application context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tips", getInputData().getString("tips"));
        // A missing id arrives as 0.
        intent.putExtra("id", getInputData().getLong("id", 0));
        // 由提醒启动时，启动页不跳转主页面
        intent.putExtra("clock", true);
        getApplicationContext().startActivity(intent);
        // Always reports success, so WorkManager does not retry this run.
        return Result.success();
    }
}
