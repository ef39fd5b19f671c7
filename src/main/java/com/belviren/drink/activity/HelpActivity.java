/*
 * Help screen built on BaseActivity: it supplies the help layout, a BatteryGuideViewModel bound
 * under variable id 1 and the toolbar from the generated binding.
 */
package com.belviren.drink.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.belviren.drink.R;

import unnamed.BatteryGuideViewModel;
import unnamed.HelpBinding;

public class HelpActivity extends BaseActivity<HelpBinding, BatteryGuideViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_help;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public BatteryGuideViewModel initViewModel() {
        return new BatteryGuideViewModel(this);
    }

    @Override
    public Toolbar inittoolbar() {
        return binding.toolbar;
    }
}
