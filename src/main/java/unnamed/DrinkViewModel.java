/*
 * Backs the drink overview screen, which shows today's water total in litres, a rotating hint and
 * the next reminder time as observable fields for data binding. The constructor reads today's
 * Annal row and the stored reminder list. After registerRxBus is called, a button-click message
 * adds an amount to the total and writes it back to today's Annal row, and a clock message
 * recomputes the next reminder time. Each hint change happens ten seconds after a sethint call,
 * and each call starts its own timer, so several can run at once.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.CountDownTimer;

import com.belviren.drink.bean.Annal;
import com.belviren.drink.bean.Clock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.goldze.mvvmhabit.base.BaseViewModel;

import org.litepal.crud.DataSupport;

public class DrinkViewModel extends BaseViewModel {
    /**
     * Last added amount in litres, overwritten on every button-click message.
     */
    public float addAmount = 0;//+自定义量
    //概览-今日已饮水
    public ObservableField<String> drinkTotal = new ObservableField<>("0.00L");
    public ObservableField<String> hint = new ObservableField<>("因为口渴了，所以就想喝水。");
    /**
     * The initial text also works as a marker: setnextdrinktime compares against it to tell
     * whether no later reminder was found.
     */
    public ObservableField<String> nextDrinkTime = new ObservableField<>("您还未登录哦！");
    String[] hints={
        "有时候，没有人提醒，我还是会忘了喝水。",
                "因为口渴了，所以就想喝水。",
                "感情啊，像喝水",
                    "你喝水，还是喝水，还是喝水？随你挑！",
                    "不见清溪鱼，饮水得自宜",
                    "寄隐孤山山下，但一瓢饮水，深掩苔菲。",
                    "健康喝水好处多,天天坚持受益无穷.",
                    "生命离不开水",
                    "白天多喝水,晚上早点睡。"};
    /**
     * Its boolean is flipped on every added amount, so bound views get a change on each addition.
     */
    public DrinkFlag flagState = new DrinkFlag();
    private Integer position;


    /**
     * Loads today's total from the first Annal row whose day matches today's "yyyy-MM-dd" key;
     * with no row the initial "0.00L" stays. The next drink time comes from the stored reminders.
     */
    public DrinkViewModel(Context context, Integer pos) {
        super(context);
        position = pos;
        sethint();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = sdf.format(calendar.getTime());
        List<Annal> annals = DataSupport
                .where("day = ?", todayDate)
                .find(Annal.class);
        if (annals != null && annals.size() > 0) {
            drinkTotal.set(annals.get(0).getDrinkcon() + "L");
        }
        setnextdrinktime();
    }


    public void sethint() {
        // Ten-second countdown with one-second ticks; only onFinish acts, picking a random entry
        // of hints.
        CountDownTimer countDownTimer = new CountDownTimer(1000*10, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hint.set(hints[new Random().nextInt(hints.length)]);

            }
        };
        countDownTimer.start();
    }

    //根据闹钟列表获取距离现在最近的下一个饮水时间
    private void setnextdrinktime() {
        sethint();

        //获取闹钟列表
        List<Clock> list = (List<Clock>) SdCardListStorage.readListFromSdCard("tixingqi", context);
        if (list != null && list.size() > 0) {
            // The stored list keeps a newly added clock at its end, so order it by time first.
            Collections.sort(list, new Comparator<Clock>() {
                @Override
                public int compare(Clock o1, Clock o2) {
                    return o1.getTime().compareTo(o2.getTime());
                }
            });
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            //过滤掉当前时间之前的闹钟
            for (int i = 0; i < list.size(); i++) {
                Clock clock = list.get(i);
                try {
                    Date d = sdf.parse(clock.getTime());
                    // Both times are parsed with the same time-only pattern, so they fall on the
                    // same date and the subtraction compares time of day only; e.g. a 14:30:00
                    // clock against 09:00:00 now gives a positive difference.
                    Date now = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
                    long alarm_time = d.getTime();
                    long now_time = now.getTime();
                    if (alarm_time - now_time > 0) {
                        nextDrinkTime.set("下次喝水时间 " + clock.getTime());
                        // The list is sorted, so the first later clock is the nearest upcoming
                        // one.
                        break;
                    }
                } catch (ParseException e) {
                    LogUtils.printStackTrace(e);
                }

            }
            // If no clock is later today and the text is still the initial one, the earliest clock
            // in the day is shown instead.
            if (nextDrinkTime.get().equals("您还未登录哦！")) nextDrinkTime.set("下次喝水时间 " + list.get(0).getTime());
        }
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // The payload is a number string in thousandths of a litre, added to the displayed total
        // and saved as today's total.
        Messenger.getDefault().register(context, "Token_Tab1Fragment_buttonclick", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String amount) {
                sethint();
                float sum;
                // Drops the trailing "L" and parses the rest; e.g. "1.25L" gives 1.25.
                float todayDrinkTotal = Float.parseFloat(drinkTotal.get().subSequence(0, drinkTotal.get().length() - 1).toString());

                addAmount = Float.parseFloat(amount) / 1000;
                // Rounds to two decimals; e.g. 1.25 plus "250" (0.25) gives 150 / 100 = 1.5, shown
                // as "1.5L".
                sum = Math.round((todayDrinkTotal + addAmount) * 100) / 100.0f;//四舍五入
                drinkTotal.set(sum + "L");
                flagState.flag.set(!flagState.flag.get());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String todayDate = sdf.format(Calendar.getInstance().getTime());
                List<Annal> annals = DataSupport
                        .where("day = ?", todayDate)
                        .find(Annal.class);
                // Updates the first row for today if there is one, otherwise creates it, so the
                // stored total follows the displayed sum.
                if (annals != null && annals.size() > 0) {
                    annals.get(0).setDrinkcon(sum);
                    annals.get(0).save();
                } else {
                    Annal annal = new Annal();
                    annal.setDay(todayDate);
                    annal.setDrinkcon(sum);
                    annal.save();
                }

            }
        });

        // Sent after the reminder list changes; the payload is ignored and the next time is
        // recomputed.
        Messenger.getDefault().register(context, "Token_Fragment2ViewModel_getclock", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String s) {
                setnextdrinktime();
            }
        });
    }


    public class DrinkFlag {
        public ObservableBoolean flag = new ObservableBoolean(false);

    }
}
