/*
 * Hosts the main drink screen. The MVVM base class inflates fragment1 and binds a
 * CommentFooterViewModel, onCreateView embeds Tab1Fragment as a child, and onViewCreated tints the
 * status bar and toolbar with the colour saved under colorStyle. The ImmersionBar made there lives
 * until onDestroy releases it. A static helper, usable without an instance, shows an update dialog
 * whose button hands a URL to whatever app handles ACTION_VIEW.
 */
package com.belviren.drink.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.belviren.drink.R;
import com.belviren.drink.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

import unnamed.CommentFooterViewModel;
import unnamed.Fragment1Binding;

public class Fragment1 extends BaseFragment<Fragment1Binding, CommentFooterViewModel> {
    FragmentTransaction transaction;
    Toolbar toolbar;
    protected ImmersionBar mImmersionBar;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();
    View view;

    @Override
    public int initVariableId() {
        // Id of the binding variable that the base class sets the view model on.
        return 1;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment1;
    }

    @Override
    public CommentFooterViewModel initViewModel() {
        return new CommentFooterViewModel(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tab1Fragment is a child of this fragment, added once: a restored or earlier one is kept.
        // commit() is deferred, so the container inside the view returned here exists by the time
        // the add runs.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.randompoetry) == null) {
            Tab1Fragment tab1Fragment = new Tab1Fragment();
            transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.randompoetry, tab1Fragment);
            transaction.commit();
        }
        return view;
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        // binding already exists here, since the base class creates it in onCreateView.
        toolbar=binding.toolbar;
        int colorStyle = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87ceeb);
        // Opaque status bar in the saved colour; adding the toolbar makes it take the same colour,
        // and init() applies it all.
        mImmersionBar.barAlpha(1f)
                .statusBarColorTransformInt(colorStyle)
                .addViewSupportTransformColor(toolbar)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the fragment is destroyed before onViewCreated ever ran.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    //展示升级dailog
    public static void showUpdateDialog(String title,String xVersionName,String desp,final String url,final Context context){
        // The heading is a new-version notice with title inserted and the version name appended;
        // desp becomes the body.
        title = "发现新版"+title+"，版本号："+xVersionName;
        // context must be an Activity whose theme suits the support AlertDialog, as the dialog is
        // shown in it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(desp)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no installed app can handle the VIEW intent, startActivity throws
                        // ActivityNotFoundException.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                }).show();
    }
}
