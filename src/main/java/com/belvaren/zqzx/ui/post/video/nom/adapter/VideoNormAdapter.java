/*
 * Exposes the shared video adapter under this screen's name, passing context and comment list
 * straight through without added behavior.
 */
package com.belvaren.zqzx.ui.post.video.nom.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.post.video.base.adapter.BaseVideoAdapter;

public class VideoNormAdapter extends BaseVideoAdapter {

  public VideoNormAdapter(
      Context context, @NonNull CommentList commentList) {
    super(context, commentList);
  }
}
