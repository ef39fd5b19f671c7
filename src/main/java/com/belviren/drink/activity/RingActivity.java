/*
 * Data-bound ring picker: the base class inflates activity_ring, binds a RingListViewModel created
 * with this activity, and uses the layout's toolbar.
 */
package com.belviren.drink.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.belviren.drink.R;

import unnamed.RingBinding;
import unnamed.RingListViewModel;

/**
 * 铃声选择页：下载、试听、使用提醒铃声
 */
public class RingActivity extends BaseActivity<RingBinding, RingListViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_ring;
    }

    @Override
    public int initVariableId() {
        // Id under which the base class binds the ViewModel.
        return 1;
    }

    @Override
    public RingListViewModel initViewModel() {
        return new RingListViewModel(this);
    }

    @Override
    public Toolbar inittoolbar() {
        return binding.toolbar;
    }
}
