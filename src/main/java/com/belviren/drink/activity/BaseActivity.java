/*
 * Generic base for data-bound screens: onCreate inflates the layout through DataBindingUtil, asks
 * the subclass for its ViewModel, binds it under the subclass's variable id, optionally sets up a
 * toolbar, then starts the ViewModel; onDestroy tears these down again. The subclass hooks run in
 * a fixed order, and inittoolbar runs after binding is assigned, so it can return a view from
 * binding.
 */
package com.belviren.drink.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belviren.drink.util.PreferenceUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.goldze.mvvmhabit.base.BaseViewModel;

import unnamed.Messenger;

/**
 * 使用 DataBinding 的页面基类：绑定布局与 ViewModel，并设置标题栏
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends RxAppCompatActivity {
    protected V binding;
    protected VM viewModel;

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public abstract VM initViewModel();

    /**
     * Returning null skips the action bar, back navigation and ImmersionBar setup.
     */
    public abstract Toolbar inittoolbar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModel = initViewModel();
        binding.setVariable(initVariableId(), viewModel);
        Toolbar toolbar = inittoolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The navigation arrow closes the screen rather than going to a parent activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB);
            ImmersionBar.with(this).barAlpha(1.0f).statusBarColorTransformInt(colorint).addViewSupportTransformColor(toolbar).init();
        }
        // The ViewModel starts only after its binding and toolbar exist.
        viewModel.onCreate();
        viewModel.registerRxBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.removeRxBus();
        viewModel.onDestroy();
        Messenger.getDefault().unregister(this);
        binding.unbind();
        ImmersionBar.with(this).destroy();
    }
}
