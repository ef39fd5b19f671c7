/*
 * Owns the reminder list. Clocks are read from SD-card storage under the name "tixingqi", or a
 * default 08:00:00 clock is created when nothing is stored, and one AlarmItemViewModel is built
 * for each clock in time order. Each row's listener writes its status or time back into clockList
 * and rewrites the stored list. New reminders come from the time picker, and Messenger messages
 * either delete a row or trigger a full reload. clockList and itemList must keep the same order,
 * because a deletion removes the same index from both.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.support.v4.app.FragmentManager;

import androidx.work.WorkManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.belviren.drink.R;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.bean.Clock;
import com.belviren.drink.bean.JsonBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.litepal.crud.DataSupport;

public class AlarmListViewModel extends BaseViewModel implements OnDateSetListener {



    /**
     * Built in onCreate, so pickTimeCommand works only after onCreate has run.
     */
    TimePickerDialog timePicker;

    FragmentManager fragmentManager;

    long idSeed = 1;

    long lastSelectedId = -1;

    public BindingCommand loginCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {

            context.startActivity(new Intent(context, LoginActivity.class));
        }
    });

    /**
     * Reloads, then flips switchState.open, so an observer sees a change on every refresh whatever
     * value it held before.
     */
    public BindingCommand refreshCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            getUserClocklist();
            switchState.open.set(!switchState.open.get());
        }
    });

    /**
     * Rebuilds everything from storage. Cancelling all WorkManager work first matters: each new
     * AlarmItemViewModel re-enqueues its own clock when enabled, so afterwards only enabled clocks
     * have pending work, one request each.
     */
    public void getUserClocklist() {
        //取消所有任务
        WorkManager.getInstance().cancelAllWork();
        itemList.clear();
        Object stored = SdCardListStorage.readListFromSdCard("tixingqi", context);
        if (stored != null) {
            // The stored object is cast, unchecked, to a list of Clock; it is whatever saveList
            // last wrote.
            clockList = (List<Clock>) stored;
        }
        else {
            clockList = new ArrayList<>();
            // The default reminder has id 1, time 08:00:00, status "开" and ring 1. It is stored at
            // once, so the next load finds it.
            Clock clock = new Clock(1L,"08:00:00","user","一杯温开水保护肠胃，最后别忘了吃早餐哦！建议您喝("+300+"ml)","开",1);
            clock.save();
            clockList.add(clock);
            saveOpen(clock.getCid(), true);
            saveList();
        }
        pendingCount.set(0);


        // Removes every Clock row from the LitePal database, including rows just saved; later
        // loads read the list file.
        DataSupport.deleteAll(Clock.class);
        //排序

        Collections.sort(clockList, new Comparator<Clock>() {
            @Override
            public int compare(Clock o1, Clock o2) {
                // String order matches time order because the times are fixed-width and
                // zero-padded; for example, "08:00:00" sorts before "21:30:00".
                return o1.getTime().compareTo(o2.getTime());
            }
        });

        // Rows are added in sorted order, which keeps itemList aligned index by index with
        // clockList.
        for (int i = 0; i < clockList.size(); i++) {
            itemList.add(new AlarmItemViewModel(context, clockList.get(i), fragmentManager, new AlarmItemViewModel.ClockChangeListener() {


                @Override
                public void onOpen(long id, boolean open) {
                    saveOpen(id, open);
                }

                @Override
                public void onUpdateTime(long id, String time) {
                    saveUpdateTime(id, time);
                }
            }));
        }

        Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");

    }

    //save到本地
    private void saveList() {
        // Writes the whole clockList; every change path in this class ends here.
        SdCardListStorage.writeListIntoSDcard("tixingqi", clockList, context);
    }

    public ObservableInt clockCount = new ObservableInt(0);

    /**
     * Reset to 0 on every load.
     */
    public ObservableInt pendingCount = new ObservableInt(0);

    /**
     * Null until the first getUserClocklist, and saveOpen, saveUpdateTime, onDateSet and the
     * delete handler all need it loaded.
     */
    List<Clock> clockList = null;

    public SwitchState switchState = new SwitchState();

    public ObservableList<AlarmItemViewModel> itemList = new ObservableArrayList<>();

    /**
     * Each row is inflated from layout item_fragment2.
     */
    public ItemBinding<AlarmItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_fragment2);

    public class SwitchState {
        public ObservableBoolean open = new ObservableBoolean(false);
    }

    /**
     * Creates an enabled clock whose id is the current time in milliseconds. It is added to both
     * lists and stored, then getUserClocklist rebuilds every row, so the new clock lands in its
     * sorted place and the row added here is replaced at once.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(millseconds);

        //新建一个clock
        Clock clock = new Clock();
        clock.setCid(System.currentTimeMillis());
        clock.setStatus("开");
        clock.setExtra("白天多喝水,晚上早点睡。");
        clock.setTime(simpleDateFormat.format(date));
        clock.setUid("user");
        clock.setRing(1);
        // 本地
        clock.save();
        clockList.add(clock);

        itemList.add(new AlarmItemViewModel(context, clock, fragmentManager, new AlarmItemViewModel.ClockChangeListener() {

            @Override
            public void onOpen(long id, boolean open) {
                saveOpen(id, open);
            }

            @Override
            public void onUpdateTime(long id, String time) {
                saveUpdateTime(id, time);
            }
        }));

        Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");

        saveList();

        ToastUtils.showLong("添加成功");

        getUserClocklist();
    }

    /**
     * Updates the first clock whose id matches. Unboxing the Long makes this a comparison of
     * values. The list is written even when no id matches.
     */
    private void saveOpen(long id, boolean open) {

        for (int i = 0; i < clockList.size(); i++) {
            if (clockList.get(i).getCid() == id) {
                clockList.get(i).setStatus((open ? "开" : "关"));
                break;
            }
        }
        saveList();
    }

    /**
     * Same search as saveOpen. The new time is persisted even though the shared clock object
     * already holds it.
     */
    private void saveUpdateTime(long id, String time) {

        for (int i = 0; i < clockList.size(); i++) {
            if (clockList.get(i).getCid() == id) {
                clockList.get(i).setTime(time);
                break;
            }
        }

        saveList();
    }


    /**
     * Saves a clock on the server. Errno 0 reloads from local storage; any other code shows
     * errmsg.
     */
    @SuppressLint("CheckResult")
    private void requestNetWork(Clock clock) {
        RetrofitClient.getInstance().create(DrinkService.class).saveclock(clock)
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
                            ToastUtils.showShort("添加成功");
                            getUserClocklist();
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
     * Only stores the fragment manager; the picker is built later, in onCreate.
     */
    public AlarmListViewModel(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timePicker= new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(context.getResources().getColor(R.color.colorPrimary))
                .setWheelItemTextSize(16)
                .setTitleStringId("添加提醒")
                .setCallBack(this)
                .build();
    }

    /**
     * itemList is null after this, so no reload or delete message may be handled afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        itemList.clear();
        itemList = null;
    }

    public BindingCommand pickTimeCommand =
            new BindingCommand(new BindingAction() {
                @Override
                public void call() {
                    timePicker.show(fragmentManager, "hour_minute");
                }
            });

    //注册RxBus
    @Override
    public void registerRxBus() {
        super.registerRxBus();
        Messenger.getDefault().register(context,
                "Token_Fragment2ItemViewModel_delete",
                String.class, new BindingConsumer<String>() {
                    @Override
                    public void call(String s) {
                        // The message text is the clock id; text that is not a number throws
                        // NumberFormatException here.
                        long id = Long.parseLong(s);
                        for (int i = 0; i < itemList.size(); i++) {

                            if (itemList.get(i).clock.getCid() == id) {
                                WorkManager.getInstance().cancelAllWorkByTag(itemList.get(i).clock.getCid().intValue() + "");
                                // Index i is removed from clockList because both lists share the
                                // same order; the item itself is removed by reference.
                                clockList.remove(i);
                                saveList();
                                itemList.remove(itemList.get(i));
                                break;
                            }
                        }
                    }
                });

        Messenger.getDefault().register(context,
                "Token_Fragment2ViewModel",
                String.class, new BindingConsumer<String>() {
                    @Override
                    public void call(String s) {
                        // A reload message rebuilds all rows from storage and reschedules all
                        // work.
                        getUserClocklist();
                    }
                });

        Messenger.getDefault().register(context,
                "Token_Fragment5_Updateuser",
                String.class, new BindingConsumer<String>() {
                    @Override
                    public void call(String s) {
                        getUserClocklist();
                    }
                });
    }

}
