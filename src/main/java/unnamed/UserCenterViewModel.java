/*
 * Backs the user center screen: it shows the first stored User's profile, ring settings and login
 * state through observable fields. It also offers binding commands that open other screens, edit
 * height, weight and birthday, log out, pick a reminder style or open an app store page. Profile
 * edits go to the server through requestNetWork, whose success replaces the stored user and the
 * shown values. Messenger tokens registered in registerRxBus reload the profile from the database
 * and update the ring name. The height, weight, birthday, userInfo and profile commands send the
 * user to LoginActivity when no user is stored.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.work.WorkManager;

import com.belviren.drink.R;
import com.belviren.drink.activity.AboutActivity;
import com.belviren.drink.activity.HelpActivity;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.activity.ProtocolAndPrivateActivity;
import com.belviren.drink.activity.RingActivity;
import com.belviren.drink.activity.UserInfoActivity;
import com.belviren.drink.bean.Clock;
import com.belviren.drink.bean.JsonBean;
import com.belviren.drink.bean.User;
import com.belviren.drink.util.AppManager;
import com.belviren.drink.util.OSUtils;
import com.belviren.drink.util.PreferenceUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.ResponseThrowable;

import org.litepal.crud.DataSupport;

public class UserCenterViewModel extends BaseViewModel {
    /**
     * Field initializers run after super(context) returns, so context is usable here; the stored
     * "ring" index (default 1) selects the label from setting_dialog_style_choice, and
     * ringStyleCommand writes the same key.
     */
    public ObservableField<String> ringStyle = new ObservableField<>(context.getResources().getStringArray(R.array.setting_dialog_style_choice)[PreferenceUtils.getInstance().getInt("ring", 1)]);
    /**
     * currentUser is null when no user is stored or after the else branch of the
     * Token_UserInfoBack handler; the editing commands check it before use.
     */
    public User currentUser;
    public ObservableField<String> avatarUrl = new ObservableField<>("");
    public ObservableField<String> nickname = new ObservableField<>("留下你的脚印吧！");
    public ObservableField<String> signature = new ObservableField<>("记录你的点滴");
    public ObservableField<String> points = new ObservableField<>("0.0看点");
    /**
     * Holds the ring name saved under "ringname", later replaced by strings sent on the
     * RingItemViewModel token.
     */
    public ObservableField<String> ringName = new ObservableField<>(PreferenceUtils.getInstance().getString("ringname", "默认"));
    public ObservableField<String> height = new ObservableField<>("175厘米");
    public ObservableField<String> weight = new ObservableField<>("55kg");
    public ObservableField<String> birthday = new ObservableField<>("1996-1-1");
    /**
     * VISIBLE when a stored user exists and GONE otherwise; both the constructor and the
     * Token_UserInfoBack handler set it.
     */
    public ObservableInt loginVisibility = new ObservableInt();
    public ObservableInt themeColor = new ObservableInt(PreferenceUtils.getInstance().getInt("colorStyle", 0xff87ceeb));

    public UiState uiState = new UiState();

    public UserCenterViewModel(Context context) {
        super(context);
        // Only the first stored User is used; an empty table leaves the defaults above in place
        // and hides the logged-in views.
        List<User> userList = DataSupport.findAll(User.class);
        if (null != userList && userList.size() > 0) {
            // The avatar is used as given when the head image URL contains either host marker
            // after its first character; any other value is taken as a server path and prefixed
            // with RetrofitClient.baseUrl, so a stored path p becomes baseUrl + p.
            currentUser = userList.get(0);
            loginVisibility.set(View.VISIBLE);
            //兼容 微信和qq
            if (currentUser.getHeadimgurl().indexOf("thirdwx.qlogo.cn") > 0) {
                avatarUrl.set(currentUser.getHeadimgurl());
            } else if (currentUser.getHeadimgurl().indexOf("qzapp.qlogo.cn") > 0) {
                avatarUrl.set(currentUser.getHeadimgurl());
            } else {
                //如果都不包含，就是短信认证用户了
                avatarUrl.set(RetrofitClient.baseUrl + currentUser.getHeadimgurl());
            }
            nickname.set(currentUser.getNickname());
            signature.set(currentUser.getGeqian());
            // Numbers are shown with unit suffixes appended to their string form, so a height of
            // 175 becomes "175厘米".
            points.set(currentUser.getMoney() + "看点");
            height.set(currentUser.getHeight() + "厘米");
            weight.set(currentUser.getWeight() + "kg");
            birthday.set(currentUser.getBirthday());
        } else {
            loginVisibility.set(View.GONE);
        }
    }

    public BindingCommand placeholderCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {

        }
    });

    //    对于RxBus的接收，也可以调用封装好的便捷方法
    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // The handler ignores the string payload and rereads the User table; a stored user
        // refreshes the login state, avatar, nickname and signature, while an empty table resets
        // every profile field to its default.
        Messenger.getDefault().register(context, "Token_UserInfoBack", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String s) {
                List<User> userList = DataSupport.findAll(User.class);
                if (null != userList && userList.size() > 0) {
                    currentUser = userList.get(0);
                    loginVisibility.set(View.VISIBLE);
                    //兼容 微信和qq
                    if (currentUser.getHeadimgurl().indexOf("thirdwx.qlogo.cn") > 0) {
                        avatarUrl.set(currentUser.getHeadimgurl());
                    } else if (currentUser.getHeadimgurl().indexOf("qzapp.qlogo.cn") > 0) {
                        avatarUrl.set(currentUser.getHeadimgurl());
                    } else {
                        //如果都不包含，就是短信认证用户了
                        avatarUrl.set(RetrofitClient.baseUrl + currentUser.getHeadimgurl());
                    }
                    // Only nickname and signature are refreshed in this branch; points, height,
                    // weight and birthday keep their earlier values.
                    nickname.set(currentUser.getNickname());
                    signature.set(currentUser.getGeqian());

                } else {
                    // 退出登录调用
                    currentUser = null;
                    // These defaults match the field initializers above, so the screen looks as it
                    // did before any user was loaded.
                    avatarUrl.set("");
                    nickname.set("留下你的脚印吧！");
                    signature.set("记录你的点滴");
                    points.set("0.0看点");
                    height.set("175厘米");
                    weight.set("55kg");
                    birthday.set("1996-1-1");
                    loginVisibility.set(View.GONE);

                }

            }
        });
        // A null payload is ignored, so ringName keeps its last value.
        Messenger.getDefault().register(context, "RingItemViewModel", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String s) {
                if (s != null) {
                    ringName.set(s);
                }
            }
        });
    }

    public BindingCommand ringCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            context.startActivity(new Intent(context, RingActivity.class));
        }
    });

    public BindingCommand heightCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Without a stored user the picker is not shown and LoginActivity opens instead; the
            // pick listener below relies on currentUser being set.
            if (currentUser == null) {
                startActivity(LoginActivity.class);
                return;
            }
            // The cast means context must be an Activity here, as it must in weightCommand and
            // birthdayCommand.
            NumberPickerDialog picker = new NumberPickerDialog((Activity) context);
            picker.setWidth(picker.getScreenWidthPixels());//布局中的rootview的宽

            picker.setItemWidth(picker.getScreenWidthPixels());//米的间距


            picker.setCanLoop(false);//禁止循环滚动
            picker.setLineVisible(false);//隐藏指示线

            picker.setWheelModeEnable(true);//滚轮弧形
            picker.setOffset(2);//偏移弧度
            // Heights 145 to 200 in steps of 1, opening on 175 whatever the stored height is.
            picker.setRange(145, 200, 1);//数字范围
            picker.setSelectedItem(175);//默认选中项
            picker.setLabel("厘米");//添加标签
            picker.setOnNumberPickListener(new NumberPickerDialog.OnNumberPickListener() {
                @Override
                public void onNumberPicked(int index, Number item) {

                    // A fresh User gets only uid and the picked height; the server reply, not this
                    // object, becomes currentUser on success.
                    User userclient = new User();
                    userclient.setUid(currentUser.getUid());
                    // item + "" turns the picked Number into text before parsing, so an item of
                    // 180 gives the int 180.
                    userclient.setHeight(Integer.parseInt(item + ""));
                    requestNetWork(userclient);
                }
            });
            picker.show();
        }
    });

    public BindingCommand weightCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (currentUser == null) {
                startActivity(LoginActivity.class);
                return;
            }
            NumberPickerDialog picker = new NumberPickerDialog((Activity) context);
            picker.setWidth(picker.getScreenWidthPixels());//布局中的rootview的宽
            picker.setCanLoop(false);//禁止循环滚动
            picker.setLineVisible(false);//隐藏指示线

            picker.setWheelModeEnable(true);//滚轮弧形

            picker.setOffset(2);//偏移弧度
            picker.setItemWidth(picker.getScreenWidthPixels());//米的间距
            picker.setRange(10, 200, 1);//数字范围
            picker.setSelectedItem(55);//默认选中项
            picker.setLabel("kg");//添加标签
            picker.setOnNumberPickListener(new NumberPickerDialog.OnNumberPickListener() {
                @Override
                public void onNumberPicked(int index, Number item) {

                    User userclient = new User();
                    userclient.setUid(currentUser.getUid());
                    // Weight is parsed as a float from the item's text, so 60 gives 60.0, while
                    // the range 10 to 200 opens on 55.
                    userclient.setWeight(Float.parseFloat(item + ""));
                    requestNetWork(userclient);
                }
            });
            picker.show();
        }
    });
    public BindingCommand birthdayCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (currentUser == null) {
                startActivity(LoginActivity.class);
                return;
            }
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to compare with the picker's 1-based
            // months.
            int currentMonth = c.get(Calendar.MONTH) + 1;
            int currentDay = c.get(Calendar.DAY_OF_MONTH);

            //获取日期数组
            String[] birthdayParts = currentUser.getBirthday().split("-");

            //创建对话框类对象
            final DatePickerDialog picker = new DatePickerDialog((Activity) context);

            picker.setCanLoop(true);//是否循环滚动
            picker.setWheelModeEnable(true);//设置滚轮弧形
            picker.setTopPadding(15);//设置数字与标题的间距
            picker.setRangeStart(1900, 1, 1);//设置起始年月日
            picker.setRangeEnd(currentYear, currentMonth, currentDay);//设置结束年月日
            // The stored birthday must be "year-month-day" with three numeric parts, as in the
            // default 1996-1-1, since each part is parsed into the initial selection.
            picker.setSelectedItem(Integer.parseInt(birthdayParts[0]), Integer.parseInt(birthdayParts[1]), Integer.parseInt(birthdayParts[2]));
            picker.setWeightEnable(true);
            picker.setLineColor(0xFF000000);//线的颜色

            // The three checks reject dates after today field by field: with today as month 5 day
            // 10 of the current year, any later year fails the first, month 6 fails the second,
            // and month 5 day 11 fails the third.
            picker.setOnDatePickListener(new DatePickerDialog.OnDatePickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    //不允许选择今天之后的日期
                    if (Integer.parseInt(year) > currentYear) {
                        ToastUtils.showShort("日期不合法");
                    } else if (Integer.parseInt(year) >= currentYear && Integer.parseInt(month) > currentMonth) {
                        ToastUtils.showShort("日期不合法");
                    } else if (Integer.parseInt(year) >= currentYear && Integer.parseInt(month) >= currentMonth && Integer.parseInt(day) > currentDay) {
                        ToastUtils.showShort("日期不合法");
                    } else {
                        User userclient = new User();
                        userclient.setUid(currentUser.getUid());
                        // The birthday is sent as the picker's strings joined with "-", in the
                        // same shape the split above expects.
                        userclient.setBirthday(year + "-" + month + "-" + day);
                        requestNetWork(userclient);
                    }
                }
            });


            // Each wheel move rewrites the title as year-month-day, taking the moved part from the
            // callback and the other two from the picker's current selection.
            picker.setOnWheelListener(new DatePickerDialog.OnWheelListener() {
                @Override
                public void onYearWheeled(int index, String year) {
                    picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                }

                @Override
                public void onMonthWheeled(int index, String month) {
                    picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
                }

                @Override
                public void onDayWheeled(int index, String day) {
                    picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
                }

            });
            picker.show();
        }
    });


    public BindingCommand userInfoCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (currentUser == null) {
                startActivity(LoginActivity.class);
                return;
            }
            // The intent carries currentUser's uid under "uid"; profileCommand builds the same
            // intent.
            Intent intent = new Intent(context.getApplicationContext(), UserInfoActivity.class);
            intent.putExtra("uid", currentUser.getUid());
            context.startActivity(intent);
        }
    });
    public BindingCommand protocolCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            context.startActivity(new Intent(context, ProtocolAndPrivateActivity.class));
        }
    });
    public BindingCommand aboutCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            context.startActivity(new Intent(context, AboutActivity.class));
        }
    });
    public BindingCommand shopCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            goAppShop(context.getApplicationContext(), "YOUR_APP_PACKAGE_NAME");
        }
    });
    public BindingCommand helpCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            context.startActivity(new Intent(context, HelpActivity.class));
        }
    });
    public BindingCommand feedbackCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Uri uri = Uri.parse("mailto:feedback@mail.example");
            String[] email = {"feedback@mail.example"};
            // ACTION_SENDTO with a mailto URI asks for an email app; the same address is also put
            // in EXTRA_CC, and the subject is preset.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
            intent.putExtra(Intent.EXTRA_SUBJECT, "问题反馈"); // 主题
            context.startActivity(intent);
        }
    });
    public BindingCommand emptyCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {

        }
    });
    public BindingCommand profileCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (currentUser == null) {
                startActivity(LoginActivity.class);
                return;
            }
            Intent intent = new Intent(context.getApplicationContext(), UserInfoActivity.class);
            intent.putExtra("uid", currentUser.getUid());
            context.startActivity(intent);
        }
    });
    public BindingCommand logoutCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Order on logout: delete stored users, finish all activities, open login, delete
            // users again, cancel all WorkManager work, delete all Clock rows, empty the stored
            // reminder list (the next load reads it), and finally tell the clock listener.
            DataSupport.deleteAll(User.class);

            //退出登录的同时退出所有activity
            AppManager.finishAll();

            startActivity(LoginActivity.class);

            DataSupport.deleteAll(User.class);
            WorkManager.getInstance().cancelAllWork();
            DataSupport.deleteAll(Clock.class);
            SdCardListStorage.writeListIntoSDcard("tixingqi", new ArrayList<Clock>(), context);
            Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");
        }
    });
    public BindingCommand ringStyleCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The dialog preselects the stored "ring" index; choosing an item updates ringStyle,
            // stores the index under the same key and closes the dialog.
            new AlertDialog.Builder(context).setTitle("选择提醒效果")//标题文字
                    .setSingleChoiceItems(context.getResources().getStringArray(R.array.setting_dialog_style_choice), PreferenceUtils.getInstance().getInt("ring", 1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ringStyle.set(context.getResources().getStringArray(R.array.setting_dialog_style_choice)[which]);
                            PreferenceUtils.getInstance().putInt("ring", which);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();

        }
    });
    public BindingCommand noOpCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {

        }
    });


    /**
     * Sends a partial User to the updateUserclientbody endpoint and, on errno 0, makes the
     * returned user both the stored row and currentUser. On success other screens learn of it
     * through Token_Fragment5_Updateuser; a non-zero errno or a failure only shows a toast,
     * leaving stored data untouched.
     */
    private void requestNetWork(User userclient) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .updateUserclientbody(userclient)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean<User>>() {
                    @Override
                    public void accept(JsonBean<User> bean) throws Exception {
                        if (bean.getErrno() == 0) {
                            // The table is emptied before the new user is saved, keeping a single
                            // stored row, which the constructor and the Token_UserInfoBack handler
                            // read as the current user.
                            DataSupport.deleteAll(User.class);

                            currentUser=bean.getData();

                            // Only height, weight and birthday are refreshed from the reply, as
                            // these are the fields the pickers edit.
                            height.set(currentUser.getHeight() + "厘米");
                            weight.set(currentUser.getWeight() + "kg");
                            birthday.set(currentUser.getBirthday());

                            bean.getData().save();
                            ToastUtils.showShort("已为您计算出合理的喝水时间表");
                            Messenger.getDefault().send("", "Token_Fragment5_Updateuser");
                        } else {
                            ToastUtils.showShort("数据错误");

                        }

                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable responseThrowable) throws Exception {
                        // Failures show the throwable's message and log it; currentUser and the
                        // shown values are left as they were.
                        ToastUtils.showShort(responseThrowable.message);
                        LogUtils.printStackTrace(responseThrowable);
                    }
                });
    }

    public class UiState {
        public ObservableBoolean isLoading = new ObservableBoolean(false);

    }


    /**
     *
     * @param context
     * @param appPkg
     * 跳转到应用市场app详情界面
     */
    public void goAppShop(final Context context, final String appPkg) {
        // NEW_TASK is needed because shopCommand passes the application context, and starting an
        // activity from a non-Activity context requires it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The store is chosen by Build.BRAND: one brand gets its own store URL and package, and
        // any other gets a generic market details URI with the package name appended.
        switch (Build.BRAND) {
            case "samsung": {
                intent.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appPkg)); //根据现有手机市场的种类具体适配
                intent.setPackage("com.sec.android.app.samsungapps");
            }
            break;
            default: {
                intent.setData(Uri.parse("market://details?id=" + appPkg));
            }
        }
        // If no activity can handle the intent, the same choice is retried by ROM type in
        // goAppShopSpecify.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            /**
             * 阻止程序无法跳转问题
             */
            goAppShopSpecify(context, appPkg);
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * 跳转到特定应用市场界面
     * @param context
     * @param appPkg
     */
    public  void goAppShopSpecify(final Context context, final String appPkg) {
        // Same as goAppShop but keyed on OSUtils.getRomType(); when this launch also fails the
        // user gets a toast and the error is logged, with no further fallback.
        OSUtils.ROM romType = OSUtils.getRomType();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (romType) {
            case SamSung: {
                intent.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appPkg));
                intent.setPackage("com.sec.android.app.samsungapps");
            }
            break;
            default: {
                intent.setData(Uri.parse("market://details?id=" + appPkg));
            }
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            /**
             * 手机没有该类应用市场或未安装
             */
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            LogUtils.printStackTrace(e);
        }
    }

}
