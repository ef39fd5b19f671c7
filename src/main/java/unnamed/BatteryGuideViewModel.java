/*
 * Backs a guide screen that tells the user how to keep the app alive in the background on
 * different phone setups. Each tip command sets isChecked and replaces tipText with a step list in
 * HTML markup that names the app through appName. The constructor reads appName from resources and
 * preloads the same text that powerSaveTip produces, so the first tip is visible before any
 * command runs. Two further commands open an email composer and the whitelist settings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.net.Uri;

import com.belviren.drink.R;
import com.belviren.drink.util.WhiteListUtils;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class BatteryGuideViewModel extends BaseViewModel {
    /**
     * Stays empty until the constructor loads the app_name string resource; every tip string
     * inserts it several times.
     */
    public String appName = ""; //应用名称
    /**
     * Only powerSaveTip sets this to true and every other tip command sets it to false, so it
     * records whether the first tip is the one currently shown.
     */
    public Boolean isChecked = true; //默认选中省电策略
    //意见反馈
    public BindingCommand feedbackEmail = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the same address
            // is also put in EXTRA_CC, so it is both recipient and copy.
            Uri uri = Uri.parse("mailto:feedback@mail.example");
            String[] email = {"feedback@mail.example"};
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
            intent.putExtra(Intent.EXTRA_SUBJECT, "问题反馈"); // 主题
            context.startActivity(intent);
        }
    });
    //白名单设置
    public BindingCommand whiteListSetting = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Delegates entirely to WhiteListUtils with the view model's context; no state here
            // changes.
            WhiteListUtils.enterWhiteListSetting(context);
        }
    });
    /**
     * Holds HTML rather than plain text: steps are joined with <br/> and the last step sits inside
     * a red font tag, so the view must render it as HTML.
     */
    public ObservableField<String> tipText = new ObservableField<>("");
    //设置省电策略
    public BindingCommand powerSaveTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Produces the same text the constructor sets, so returning to this tip restores the
            // initial content.
            isChecked = true;
            tipText.set("1、设置->高级设置->电池管理->省电模式->采用性能模式" +
                    "<br/>2、设置->高级设置->电池管理->锁屏清理->不允许" + appName +
                    "<br/>3、设置->高级设置->电池管理->后台高耗电应用->耗电详情->唤醒系统、自启动、后台运行开关都打开" +
                    "<br/>4、设置->高级设置->电池管理->受保护应用->保护" + appName +
                    "<br/><font color=#FF0000>5、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置自启动 耗电保护
    public BindingCommand autoStartTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Every remaining tip command follows this pattern: clear isChecked, then replace the
            // whole text; none appends, so only the latest tip is ever shown.
            isChecked = false;
            tipText.set("1、安全中心->授权管理->自启动管理->" + appName + "(开)->允许系统唤醒(开)" +
                    "<br/>2、安全中心->授权管理->应用权限管理->" + appName + "->权限全开" +
                    "<br/>3、设置->电量与性能->神隐模式->关闭，设置->电量与性能->省电优化->应用智能省电->" + appName + "(无限制)" +
                    "<br/><font color=#FF0000>4、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置后台运行 保护
    public BindingCommand backgroundTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、设置->电池->未监视的应用程序->添加" + appName +
                    "<br/>2、设置->应用程序管理->管理自动运行->" + appName + "(开)" +
                    "<br/>3、设置->内存->把" + appName + "加入必备应用程序<br/>按手机菜单键,下拉" + appName + "锁定" +
                    "<br/><font color=#FF0000>4、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置安全加速 保护
    public BindingCommand securityBoostTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、乐安全->手机加速->右上角菜单->保护名单<br/>2、乐安全->手机加速->自启管理添加" + appName +
                    "<br/><font color=#FF0000>3、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置手机管家自启动和权限 保护
    public BindingCommand phoneManagerTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、手机管家->权限隐私->自启动管理->" + appName + "(开)" +
                    "<br/>2、手机管家->权限隐私->" + appName + "->我信任该应用" +
                    "<br/>3、设置->电池，关闭低电量模式，设置->电池->其他->" + appName + "->关闭后台冻结、自动优化等" +
                    "<br/>4、按手机菜单键，下拉" + appName + "<br/><font color=#FF0000>5、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置掌心管家自启动 保护
    public BindingCommand palmManagerTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、掌心管家->手机加速->点击右上方的设置->受保护应用->添加" + appName +
                    "<br/>2、掌心管家->自启管理->添加需要后台运行的软件按手机菜单键，下拉" + appName +
                    "锁定<br/><font color=#FF0000>3、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置省电策略 保护
    public BindingCommand lowPowerTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、手机管家里打开省电模式，待机耗电管理，将" + appName +
                    "允许<br/><font color=#FF0000>2、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置应用保护 保护
    public BindingCommand appProtectTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、手机管家->省电管理->高级省电->应用保护->关闭" + appName + "的禁止自动清理<br/>2、手机管家->自启动管理->打开" + appName +
                    "自动启动<br/>3、按手机菜单键，下拉" + appName + "锁定<br/><font color=#FF0000>4、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置系统管家自启动 保护
    public BindingCommand systemManagerTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、系统管家->应用管家->应用自启->" + appName + "->允许自启<br/>2、系统管家->绿色后台->进程白名单->添加应用到白名单，勾选" + appName +
                    "<br/>3、设置->应用->配置应用->应用权限->" + appName + "全部允许<br/>4、按手机菜单键，下拉" + appName +
                    "锁定<br/><font color=#FF0000>5、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });
    //设置i管家自启动 保护
    public BindingCommand iManagerTip = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            isChecked = false;
            tipText.set("1、i管家->应用管理->权限管理->自启动->" + appName +
                    "(开)<br/>2、i管家->应用管理->权限管理->后台弹出界面->" + appName +
                    "(开)<br/>3、i管家->电池管理->后台高耗电->" + appName +
                    "(开)<br/>4、i管家->电池管理->勾选正常模式<br/><font color=#FF0000>5、重启手机之后需要手动开启一次应用" + appName + "</font>");
        }
    });

    /**
     * Field initializers run before this body, but the commands only read appName when invoked,
     * which can happen only after it is set here.
     */
    public BatteryGuideViewModel(Context context) {
        super(context);
        appName = context.getResources().getString(R.string.app_name);
        // Copies powerSaveTip's text instead of invoking that command, so isChecked keeps its
        // field default of true; the two strings stay in step only if both are edited together.
        tipText.set("1、设置->高级设置->电池管理->省电模式->采用性能模式"
                + "<br/>2、设置->高级设置->电池管理->锁屏清理->不允许" + appName
                + "<br/>3、设置->高级设置->电池管理->后台高耗电应用->耗电详情->唤醒系统、自启动、后台运行开关都打开"
                + "<br/>4、设置->高级设置->电池管理->受保护应用->保护" + appName
                + "<br/><font color=#FF0000>5、重启手机之后需要手动开启一次应用" + appName + "</font>");

    }
}
