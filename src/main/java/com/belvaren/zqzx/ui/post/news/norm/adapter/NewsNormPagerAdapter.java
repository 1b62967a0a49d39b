/*
 * A pager adapter that builds each page as a NewsNormFragment, passing the FragmentManager and
 * arguments to NormDetailsPagerAdapter unchanged.
 */
package com.belvaren.zqzx.ui.post.news.norm.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belvaren.zqzx.ui.post.news.base.adapter.NormDetailsPagerAdapter;
import com.belvaren.zqzx.ui.post.news.norm.NewsNormFragment;

public class NewsNormPagerAdapter extends NormDetailsPagerAdapter<NewsNormFragment> {
  
  public NewsNormPagerAdapter(FragmentManager fm, Bundle args) {
    super(fm, args);
  }
  
  @Override
  public NewsNormFragment createFragment(Bundle args) {
    // Each page receives the bundle it is given through NewsNormFragment.newInstance.
    return NewsNormFragment.newInstance(args);
  }
}
