/*
 * Shows the alarm list. The base class inflates fragment2 and binds an AlarmListViewModel built
 * from the host activity and its support FragmentManager. The list is fetched again on every
 * resume, and any change of switchState.open ends the pull-to-refresh animation. The status bar
 * and toolbar take the saved colorStyle colour once the view exists.
 */
package com.belviren.drink.fragment;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.belviren.drink.R;
import com.belviren.drink.util.PreferenceUtils;

import me.goldze.mvvmhabit.base.BaseFragment;

import unnamed.AlarmListViewModel;
import unnamed.Fragment2Binding;

public class Fragment2 extends BaseFragment<Fragment2Binding, AlarmListViewModel> {
    protected ImmersionBar mImmersionBar;
    Toolbar toolbar;
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment2;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        // binding is ready because the base class creates it in onCreateView.
        toolbar=binding.toolbar;
        int colorStyle = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87ceeb);
        mImmersionBar.barAlpha(1f)
                .statusBarColorTransformInt(colorStyle)
                .addViewSupportTransformColor(toolbar)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated never ran.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public AlarmListViewModel initViewModel() {
        // The activity's manager is passed, not getChildFragmentManager().
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return new AlarmListViewModel(getActivity(),fragmentManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the clock list.
        viewModel.getUserClocklist();
    }

    @Override
    public void initViewObservable() {
        // The new value of open is never read; any notification stops the refresh spinner.
        viewModel.switchState.open.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.refreshLayout.finishRefreshing();
            }
        });
    }

}
