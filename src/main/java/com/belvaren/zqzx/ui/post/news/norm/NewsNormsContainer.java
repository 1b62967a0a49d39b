/*
 * A NormDetailsContainer fragment backed by a NewsNormPagerAdapter, with the arguments set by
 * fromIntent passed on to createAdapter.
 */
package com.belvaren.zqzx.ui.post.news.norm;

import android.content.Intent;
import android.os.Bundle;

import com.belvaren.zqzx.ui.post.news.base.NormDetailsContainer;
import com.belvaren.zqzx.ui.post.news.norm.adapter.NewsNormPagerAdapter;

public class NewsNormsContainer extends NormDetailsContainer<NewsNormPagerAdapter> {
  
  public static NewsNormsContainer fromIntent(Intent intent) {
    // The launching Intent's extras become the fragment arguments, so any page data must travel as
    // Intent extras.
    Bundle extras = intent.getExtras();
    NewsNormsContainer container = new NewsNormsContainer();
    container.setArguments(extras);
    return container;
  }
  
  @Override
  public NewsNormPagerAdapter createAdapter(Bundle args) {
    // The child fragment manager nests the pager's pages inside this container instead of its host
    // activity.
    return new NewsNormPagerAdapter(getChildFragmentManager(), args);
  }
}
