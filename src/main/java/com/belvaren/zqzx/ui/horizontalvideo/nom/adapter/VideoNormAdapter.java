/*
 * Comment list adapter for this video screen that only forwards its context and comment data to
 * the base video adapter.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.horizontalvideo.base.adapter.BaseVideoAdapter;

public class VideoNormAdapter extends BaseVideoAdapter {

    public VideoNormAdapter(
            Context context,
            @NonNull CommentList data
    ) {
        super(context, data);
    }

}
