/*
 * Data-bound screen for one comment: the CommentVo arrives as the parcelable "comment" inside the
 * "commentBundle" bundle extra and is passed to CommentDetailViewModel.
 */
package com.belviren.drink.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.belviren.drink.R;
import com.belviren.drink.bean.CommentVo;

import unnamed.ActivityCommentDetailBinding;
import unnamed.CommentDetailViewModel;

/**
 * 评论详情页：评论内容及其回复列表
 */
public class CommentDetailActivity extends BaseActivity<ActivityCommentDetailBinding, CommentDetailViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_comment_detail;
    }

    @Override
    public int initVariableId() {
        // Id under which the base class binds the ViewModel into the layout.
        return 1;
    }

    @Override
    public CommentDetailViewModel initViewModel() {
        CommentVo comment = getIntent().getBundleExtra("commentBundle").getParcelable("comment");
        return new CommentDetailViewModel(this, comment);
    }

    @Override
    public Toolbar inittoolbar() {
        // binding is already set when the base class calls this.
        return binding.toolbar;
    }
}
