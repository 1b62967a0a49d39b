/*
 * Thin CommentAdapter subclass that passes its context and non-null comment list to the parent
 * constructor with the fixed arguments 0 and true.
 */
package com.belvaren.zqzx.ui.web.sidecomment.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.main.base.comment.CommentAdapter;

public class SideCommentAdapter extends CommentAdapter {

    public SideCommentAdapter(Context context, @NonNull CommentList commentList) {
        super(context, commentList, 0, true);
    }
}
