/*
 * Specializes NormDetailsAdapter for news details and supplies the content id taken from the body.
 */
package com.belvaren.zqzx.ui.post.news.norm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.belvaren.zqzx.body.NewsDetailBody;
import com.belvaren.zqzx.ui.post.news.base.adapter.NormDetailsAdapter;

public class NewsNormAdapter extends NormDetailsAdapter {
  
  public NewsNormAdapter(
      @NonNull Context context,
      @NonNull NewsDetailBody newsDetailBody,
      LifecycleCoroutineScope lifecycleScope
  ) {
    // newsDetailBody must be non-null, because getContId is called on it before the superclass
    // constructor runs.
    super(newsDetailBody, newsDetailBody.getContId(), lifecycleScope);
  }
}
