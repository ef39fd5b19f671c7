/*
 * Shows the health document list. The base class inflates fragment3 and binds a
 * HealthDocListViewModel created with the host activity. Once the view exists, the status bar and
 * toolbar take the colour saved under colorStyle, or the built-in default, and onDestroy releases
 * that ImmersionBar. The view model's refreshing flag ends the pull-to-refresh animation.
 */
package com.belviren.drink.fragment;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.belviren.drink.R;
import com.belviren.drink.util.PreferenceUtils;

import me.goldze.mvvmhabit.base.BaseFragment;

import unnamed.Fragment3Binding;
import unnamed.HealthDocListViewModel;

public class Fragment3 extends BaseFragment<Fragment3Binding, HealthDocListViewModel> {
    protected ImmersionBar mImmersionBar;
    Toolbar toolbar;
    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment3;
    }

    @Override
    public HealthDocListViewModel initViewModel() {
        return new HealthDocListViewModel(getActivity());
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        // binding is filled in by the base class during onCreateView, which precedes
        // onViewCreated.
        toolbar=binding.toolbar;
        int colorStyle = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87ceeb);
        // barAlpha(1f) keeps the bar fully opaque; the toolbar is registered so it is recoloured
        // together with it.
        mImmersionBar.barAlpha(1f)
                .statusBarColorTransformInt(colorStyle)
                .addViewSupportTransformColor(toolbar)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void initViewObservable() {
        // Any change notification on refreshing ends the pull-to-refresh animation. The new
        // value is never read.
        viewModel.uiState.refreshing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.refreshLayout.finishRefreshing();
            }
        });
    }
}
