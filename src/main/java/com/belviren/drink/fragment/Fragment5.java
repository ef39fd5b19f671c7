/*
 * Shows the user centre. The base class inflates fragment5 and binds a UserCenterViewModel. Unlike
 * the other tabs, the status bar and toolbar are tinted in onCreateView, right after super has
 * created binding. Whenever uiState.isLoading changes, the colour is read again and applied
 * through an ImmersionBar for the host activity. Only the fragment's own mImmersionBar is released
 * in onDestroy.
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

import unnamed.Fragment5Binding;
import unnamed.UserCenterViewModel;

public class Fragment5 extends BaseFragment<Fragment5Binding, UserCenterViewModel> {
    protected ImmersionBar mImmersionBar;
    Toolbar toolbar;
    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment5;
    }

    @Override
    public UserCenterViewModel initViewModel() {
        return new UserCenterViewModel(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        // Must come after super.onCreateView, since binding, and so toolbar, does not exist before
        // it.
        mImmersionBar = ImmersionBar.with(this);
        toolbar=binding.toolbar;
        int colorStyle = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87ceeb);
        // Fully opaque bar in the saved colour; the toolbar is recoloured with it.
        mImmersionBar.barAlpha(1f)
                .statusBarColorTransformInt(colorStyle)
                .addViewSupportTransformColor(toolbar)
                .init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void initViewObservable() {
        // Re-reads the colour each time isLoading fires, so the bar follows the latest saved
        // choice.
        viewModel.uiState.isLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                int colorStyle = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87ceeb);
                // Applies to the activity through a new with() call rather than reusing
                // mImmersionBar; the toolbar captured in onCreateView is recoloured with it.
                ImmersionBar.with(getActivity())
                        .barAlpha(1f)
                        .statusBarColorTransformInt(colorStyle)
                        .addViewSupportTransformColor(toolbar)
                        .init();
            }
        });
    }
}
