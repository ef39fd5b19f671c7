/*
 * Shows the locally stored profile of the user whose uid arrives as the "uid" intent extra, read
 * through LitePal, after tinting the status bar and toolbar.
 */
package com.belviren.drink.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.belviren.drink.BaseActivity;
import com.belviren.drink.R;
import com.belviren.drink.bean.User;
import com.belviren.drink.util.PreferenceUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 个人资料：显示本地保存的用户信息
 */
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB);
        ImmersionBar.with(this).barAlpha(1.0f).statusBarColorTransformInt(colorint).addViewSupportTransformColor(toolbar).init();

        TextView userInfoText = (TextView) findViewById(R.id.tv_user_info);
        // Finds local User rows whose uid column equals the extra.
        List<User> users = DataSupport.where("uid = ?", getIntent().getStringExtra("uid")).find(User.class);
        // With no match, the text view keeps whatever the layout gave it.
        if (users.size() > 0) {
            User user = users.get(0);
            // Height 170 and weight 60.5 appear as "身高：170厘米" and "体重：60.5kg"; a null field prints
            // as null.
            userInfoText.setText("昵称：" + user.getNickname()
                    + "\n签名：" + user.getGeqian()
                    + "\n身高：" + user.getHeight() + "厘米"
                    + "\n体重：" + user.getWeight() + "kg"
                    + "\n生日：" + user.getBirthday());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }
}
