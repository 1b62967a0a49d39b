/*
 * Adapts CommentAdapter for the live comment tab by always passing 0 and true along with the given
 * comment list.
 */
package com.belvaren.zqzx.ui.post.live.tab.comment.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.main.base.comment.CommentAdapter;

public class LiveCommentAdapter extends CommentAdapter {

    public LiveCommentAdapter(Context context, @NonNull CommentList commentList) {
        super(context, commentList, 0, true);
    }
}
