/*
 * Backs one reminder row: it shows the clock's time and an open or closed icon, and keeps one
 * pending WorkManager request for AlarmWork in step with the clock's status and time. The
 * constructor, the switch command and the time picker callback all follow the same steps. They
 * cancel work tagged with the clock id, join today's date with the clock time, and enqueue a
 * request delayed until that moment or until the same time tomorrow. Changes reach the owner
 * through ClockChangeListener, and a deletion is announced through Messenger so the list view
 * model can drop the row.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.belviren.drink.R;
import com.belviren.drink.bean.Clock;
import com.belviren.drink.bean.JsonBean;
import com.belviren.drink.work.AlarmWork;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.ResponseThrowable;

public class AlarmItemViewModel extends BaseViewModel implements OnDateSetListener {


    /**
     * Switched between the open and closed icons every time the status changes, so the bound view
     * follows "开" and "关".
     */
    public ObservableField<Drawable> alarmIcon = new ObservableField<>();
    /**
     * Text of the clock time, such as "08:00:00", set at construction and again after each pick.
     */
    public ObservableField<String> timeText = new ObservableField<>();

    /**
     * Built once in the constructor with this object as the callback, so a chosen time arrives in
     * onDateSet.
     */
    TimePickerDialog timePicker;

    FragmentManager fragmentManager;

    /**
     * The constructor stores the owner's Clock object itself, so changes made here are visible in
     * the owner's list. requestNetWork(Clock, Boolean) replaces it with the server's copy on
     * success.
     */
    public Clock clock;

    /**
     * May be null; every call through it is guarded.
     */
    private ClockChangeListener listener;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Precondition: the clock's time and status must be non-null, because both are dereferenced.
     * Building this object has a side effect. It replaces any pending work for this clock, so an
     * owner that cancels all work and then rebuilds every row still ends with one request for each
     * enabled clock.
     */
    public AlarmItemViewModel(Context context, Clock clock, FragmentManager fragmentManager, ClockChangeListener listener) {
        super(context);

        this.fragmentManager = fragmentManager;
        this.clock = clock;
        this.listener = listener;
        timeText.set(clock.getTime());
        // Shows only hour and minute wheels, and the result comes back through onDateSet.
        timePicker= new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(context.getResources().getColor(R.color.colorPrimary))
                .setWheelItemTextSize(16)
                .setTitleStringId("修改提醒时间")
                .setCallBack(this)
                .build();
        // Only the exact status "开" counts as enabled. Any other value, including "关", shows the
        // closed icon and clears the flag.
        if (clock.getStatus().equals("开")) {
            alarmIcon.set(context.getResources().getDrawable(R.mipmap.ic_alarm_normal_open));
            enabled = true;
        }
        else {
            alarmIcon.set(context.getResources().getDrawable(R.mipmap.ic_alarm_normal_close));
            enabled = false;
        }

        coverDrawable = ContextCompat.getDrawable(context, R.drawable.cover_default);

        String[] timeParts = clock.getTime().split(":");
        // A time without a colon returns here, after the icon and text are set, so for that clock
        // no work is cancelled and none is queued.
        if (timeParts == null || timeParts.length <= 1) {
            return;
        }
        if (clock.getStatus().equals("开")) {
            //取消任务
            WorkManager.getInstance().cancelAllWorkByTag(clock.getCid().intValue() + "");
            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to match the MM field of the parse
            // pattern.
            int mo = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            // This gives text like y-3-5 08:00:00. When parsing, SimpleDateFormat accepts a single
            // digit in the MM and dd fields.
            String datestr = y + "-" + mo + "-" + d + " " + clock.getTime();
            // The stored time must carry seconds, as "08:00:00" does; "08:00" would not match this
            // pattern.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If the parse fails, alarmTime stays 0, so delay comes out negative and the tomorrow
            // branch runs.
            long alarmTime = 0;
            try {
                alarmTime = simpleDateFormat.parse(datestr).getTime();
            } catch (ParseException e) {
                LogUtils.printStackTrace(e);
            }
            // Example: a clock at 08:00:00 with the time now 07:30:00 gives a delay of 1,800,000
            // ms (30 minutes), so today's branch runs. At 09:30:00 the delay is negative and
            // tomorrow is used instead.
            long delay = alarmTime - System.currentTimeMillis();
            if (delay > 0) {
                //今天有效
                Data data = new Data.Builder()
                        .putLong("id",clock.getCid())
                        .putString("tips",clock.getExtra())
                        .putInt("ring",clock.getRing())
                        .build();
                // The request is tagged with the id's intValue as text, the same string every
                // cancel in this class uses, so a later cancel finds it. For id 1 the tag is "1".
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(data)
                        .addTag(clock.getCid().intValue() + "")
                        .build();
                //添加任务
                WorkManager.getInstance().enqueue(workRequest);
            }
            else {
                //明天有效
                datestr = y + "-" + mo + "-" + (d + 1) + " " + clock.getTime();
                try {
                    alarmTime = simpleDateFormat.parse(datestr).getTime();
                } catch (ParseException e) {
                    LogUtils.printStackTrace(e);
                }
                // Example: a clock at 08:00:00 with the time now 09:30:00 gives tomorrow's moment,
                // 22.5 hours ahead, a delay of 81,000,000 ms.
                delay = alarmTime - System.currentTimeMillis();
                Data data = new Data.Builder()
                        .putLong("id",clock.getCid())
                        .putString("tips",clock.getExtra())
                        .putInt("ring",clock.getRing())
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(data)
                        .addTag(clock.getCid().intValue() + "")
                        .build();
                //添加任务
                WorkManager.getInstance().enqueue(workRequest);
            }
        }
        else {
            //取消任务
            WorkManager.getInstance().cancelAllWorkByTag(clock.getCid().intValue() + "");
        }
    }

    /**
     * How the owner hears about local changes. onOpen follows every switch, and onUpdateTime
     * follows a picked time that passed the colon check. Both carry the clock id.
     */
    public interface ClockChangeListener {
        void onUpdateTime(long id, String time);
        void onOpen(long id, boolean open);
    }

    /**
     * Asks the server to delete the clock. Only errno 0 sends the delete message, with the clock
     * id as text; the list view model parses that id, cancels its work and removes the row. The
     * chain is tied to the context's lifecycle and passes through the library's scheduler and
     * error transformers, so failures arrive as a ResponseThrowable.
     */
    private void requestNetWork(Long cid) {
        RetrofitClient.getInstance().create(DrinkService.class).deleteclock(cid)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean jsonBean) throws Exception {
                        if (jsonBean.getErrno() == 0) {
                            // The list view model's handler parses this text with Long.parseLong,
                            // so it must stay the bare id.
                            Messenger.getDefault().send(clock.getCid() + "", "Token_Fragment2ItemViewModel_delete");
                            ToastUtils.showShort("删除成功");
                        }
                        else {
                            ToastUtils.showShort("数据错误");
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable responseThrowable) throws Exception {
                        ToastUtils.showShort(responseThrowable.message);
                        LogUtils.printStackTrace(responseThrowable);
                    }
                });
    }

    /**
     * Offers the choices from a string array. Only the first choice deletes, and it does so
     * locally, with no server call, by sending the delete message. Every choice dismisses the
     * dialog.
     */
    public BindingCommand deleteCommand =
            new BindingCommand(new BindingAction() {
                @Override
                public void call() {
                    String[] items = context.getResources().getStringArray(R.array.recommend_item_long_click_choice_local);
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    //发送 从本地删除 消息，然后remove掉itemviewmodel
                                    Messenger.getDefault().send(clock.getCid() + "", "Token_Fragment2ItemViewModel_delete");
                                    ToastUtils.showShort("删除成功");
                                    break;
                            }
                            dialog.dismiss();
                        }
                    };
                    new AlertDialog.Builder(context)
                            .setTitle("删除喝水提醒？")
                            .setItems(items, clickListener)
                            .setNegativeButton(null, null)
                            .create()
                            .show();

                }
            });

    /**
     * True exactly when the status was last set to "开"; changed together with the icon.
     */
    public Boolean enabled;

    /**
     * Receives the switch's new value and hands it to openClock.
     */
    public BindingCommand<Boolean> switchCommand = new BindingCommand<>(new BindingConsumer<Boolean>() {
        @Override
        public void call(Boolean open) {
            openClock(open);
        }
    });

    /**
     * Applies the switch at once, with no server round trip. It sets the status, the flag and the
     * icon and cancels tagged work. When enabling, it then enqueues a request for today or
     * tomorrow, in the same way as the constructor. The listener is told last, in both directions.
     */
    private void openClock(boolean open) {
        if (!open) {
            clock.setStatus("关");
            enabled = false;
            alarmIcon.set(context.getResources().getDrawable(R.mipmap.ic_alarm_normal_close));
            //取消任务
            WorkManager.getInstance().cancelAllWorkByTag(clock.getCid().intValue() + "");
        }
        else {
            clock.setStatus("开");
            enabled = true;
            alarmIcon.set(context.getResources().getDrawable(R.mipmap.ic_alarm_normal_open));

            // Cancelling even when enabling means that switching on twice still leaves only one
            // pending request.
            WorkManager.getInstance().cancelAllWorkByTag(clock.getCid().intValue() + "");
            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int mo = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            String datestr = y + "-" + mo + "-" + d + " " + clock.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long alarmTime = 0;
            try {
                alarmTime = simpleDateFormat.parse(datestr).getTime();
            } catch (ParseException e) {
                LogUtils.printStackTrace(e);
            }
            long delay = alarmTime - System.currentTimeMillis();
            if (delay > 0) {
                //今天有效
                Data data = new Data.Builder()
                        .putLong("id",clock.getCid())
                        .putString("tips",clock.getExtra())
                        .putInt("ring",clock.getRing())
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(data)
                        .addTag(clock.getCid().intValue() + "")
                        .build();
                //添加任务
                WorkManager.getInstance().enqueue(workRequest);
            }
            else {
                //明天有效
                datestr = y + "-" + mo + "-" + (d + 1) + " " + clock.getTime();

                try {
                    alarmTime = simpleDateFormat.parse(datestr).getTime();
                } catch (ParseException e) {
                    LogUtils.printStackTrace(e);
                }
                delay = alarmTime - System.currentTimeMillis();
                Data data = new Data.Builder()
                        .putLong("id",clock.getCid())
                        .putString("tips",clock.getExtra())
                        .putInt("ring",clock.getRing())
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(data)
                        .addTag(clock.getCid().intValue() + "")
                        .build();
                //添加任务
                WorkManager.getInstance().enqueue(workRequest);
            }
        }
        // The owner stores the status. Because the clock object is shared, its list already holds
        // the new value.
        if (this.listener != null) this.listener.onOpen(clock.getCid(), open);
    }

    /**
     * Sends the clock to the server. Only on errno 0 does it apply the open flag the way openClock
     * does, then take over the clock the server returned. When enabling, it enqueues only if
     * today's time is still ahead; a time already past leaves nothing pending. The listener is not
     * called from here.
     */
    private void requestNetWork(Clock clock, final Boolean open) {
        RetrofitClient.getInstance().create(DrinkService.class).updateclock(clock)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new RxConsumer<JsonBean<Clock>>() {
                    @Override
                    public void accept(JsonBean<Clock> clockJsonBean) throws Exception {
                        if (clockJsonBean.getErrno() == 0) {
                            //安排任务
                            clockJsonBean.getData().getTime().split(":");
                            if (!open) {
                                AlarmItemViewModel.this.clock.setStatus("关");
                                enabled = false;
                                alarmIcon.set(context.getResources().getDrawable(R.mipmap.ic_alarm_normal_close));
                                //取消任务
                                WorkManager.getInstance().cancelAllWorkByTag(AlarmItemViewModel.this.clock.getCid().intValue() + "");
                            }
                            else {
                                AlarmItemViewModel.this.clock.setStatus("开");
                                enabled = true;
                                alarmIcon.set(context.getResources().getDrawable(R.mipmap.ic_alarm_normal_open));

                                WorkManager.getInstance().cancelAllWorkByTag(AlarmItemViewModel.this.clock.getCid().intValue() + "");
                                Calendar calendar = Calendar.getInstance();
                                int y = calendar.get(Calendar.YEAR);
                                int mo = calendar.get(Calendar.MONTH) + 1;
                                int d = calendar.get(Calendar.DAY_OF_MONTH);
                                String datestr = y + "-" + mo + "-" + d + " " + AlarmItemViewModel.this.clock.getTime();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long alarmTime = 0;
                                try {
                                    alarmTime = simpleDateFormat.parse(datestr).getTime();
                                } catch (ParseException e) {
                                    LogUtils.printStackTrace(e);
                                }
                                long delay = alarmTime - System.currentTimeMillis();
                                if (delay > 0) {
                                    //今天有效
                                    Data data = new Data.Builder()
                                            .putLong("id",AlarmItemViewModel.this.clock.getCid())
                                            .putString("tips",AlarmItemViewModel.this.clock.getExtra())
                                            .putInt("ring",AlarmItemViewModel.this.clock.getRing())
                                            .build();
                                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                                            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                                            .setInputData(data)
                                            .addTag(AlarmItemViewModel.this.clock.getCid().intValue() + "")
                                            .build();
                                    //添加任务
                                    WorkManager.getInstance().enqueue(workRequest);
                                }
                            }
                            // From here the row works with the server's copy rather than the
                            // object the constructor received.
                            AlarmItemViewModel.this.clock = clockJsonBean.getData();
                            ToastUtils.showShort("修改成功");
                        }
                        else {
                            ToastUtils.showShort("数据错误");
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable responseThrowable) throws Exception {
                        ToastUtils.showShort(responseThrowable.message);
                        LogUtils.printStackTrace(responseThrowable);
                    }
                });
    }

    public BindingCommand pickTimeCommand =
            new BindingCommand(new BindingAction() {
                @Override
                public void call() {
                    // The picker is shown under the tag "hour_minute" with the fragment manager
                    // given at construction.
                    timePicker.show(fragmentManager, "hour_minute");
                }
            });

    /**
     * Does the same as pickTimeCommand: it opens the same picker under the same tag.
     */
    public BindingCommand pickTimeCommandAlt =
            new BindingCommand(new BindingAction() {
                @Override
                public void call() {
                    timePicker.show(fragmentManager, "hour_minute");
                }
            });

    /**
     * Formats the picked instant as HH:mm:ss in the default time zone, so picking 21:30 gives
     * "21:30:00", which keeps the seconds the scheduling pattern needs. The clock and the text are
     * updated before updateTime, so the new time is what gets scheduled.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(millseconds);

        clock.setTime(simpleDateFormat.format(date));
        timeText.set(clock.getTime());
        updateTime();
    }

    /**
     * Reschedules for the new time in the same way as the constructor, then tells the listener and
     * shows a toast. A time without a colon returns early, so neither the listener nor the toast
     * runs. A disabled clock only has its work cancelled, but still reports the new time.
     */
    private void updateTime() {
        String[] timeParts = clock.getTime().split(":");
        if (timeParts == null || timeParts.length <= 1) {
            return;
        }
        if (clock.getStatus().equals("开")) {
            //取消任务
            WorkManager.getInstance().cancelAllWorkByTag(clock.getCid().intValue() + "");
            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int mo = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            String datestr = y + "-" + mo + "-" + d + " " + clock.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long alarmTime = 0;
            try {
                alarmTime = simpleDateFormat.parse(datestr).getTime();
            } catch (ParseException e) {
                LogUtils.printStackTrace(e);
            }
            long delay = alarmTime - System.currentTimeMillis();
            if (delay > 0) {
                //今天有效
                Data data = new Data.Builder()
                        .putLong("id",clock.getCid())
                        .putString("tips",clock.getExtra())
                        .putInt("ring",clock.getRing())
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(data)
                        .addTag(clock.getCid().intValue() + "")
                        .build();
                //添加任务
                WorkManager.getInstance().enqueue(workRequest);
            }
            else {
                //明天有效
                datestr = y + "-" + mo + "-" + (d + 1) + " " + clock.getTime();

                try {
                    alarmTime = simpleDateFormat.parse(datestr).getTime();
                } catch (ParseException e) {
                    LogUtils.printStackTrace(e);
                }
                delay = alarmTime - System.currentTimeMillis();
                Data data = new Data.Builder()
                        .putLong("id",clock.getCid())
                        .putString("tips",clock.getExtra())
                        .putInt("ring",clock.getRing())
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(data)
                        .addTag(clock.getCid().intValue() + "")
                        .build();
                //添加任务
                WorkManager.getInstance().enqueue(workRequest);
            }
        }
        else {
            //取消任务
            WorkManager.getInstance().cancelAllWorkByTag(clock.getCid().intValue() + "");
        }

        if (this.listener != null) this.listener.onUpdateTime(clock.getCid(), clock.getTime());
        ToastUtils.showShort("修改成功");
    }

    /**
     * Sends the clock to the server. On errno 0 it shows a toast and sends the reload message,
     * which the list view model answers by rebuilding every row from storage. Any other code shows
     * the server's errmsg.
     */
    private void requestNetWork(Clock clock) {
        RetrofitClient.getInstance().create(DrinkService.class).updateclock(clock)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new RxConsumer<JsonBean<Clock>>() {
                    @Override
                    public void accept(JsonBean<Clock> clockJsonBean) throws Exception {
                        if (clockJsonBean.getErrno() == 0) {
                            ToastUtils.showShort("修改成功");
                            //刷新
                            Messenger.getDefault().send("", "Token_Fragment2ViewModel");
                        }
                        else {
                            ToastUtils.showShort(clockJsonBean.getErrmsg());
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable responseThrowable) throws Exception {
                        ToastUtils.showShort(responseThrowable.message);
                        LogUtils.printStackTrace(responseThrowable);
                    }
                });
    }

    /**
     * Set once in the constructor from the default cover; nothing in this class changes it
     * afterwards.
     */
    public Drawable coverDrawable;
}
