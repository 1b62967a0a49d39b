/*
 * Hosts a single NewsTextFragment and passes the launching intent into its factory, so the
 * fragment gets the extras that started the activity.
 */
package com.belvaren.zqzx.ui.post.live.text.news;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class NewsTextActivity extends SingleFragmentActivity<NewsTextFragment> {

    @Override
    public Class<NewsTextFragment> getFragmentClass() {
        return NewsTextFragment.class;
    }

    @Override
    public NewsTextFragment createFragmentInstance() {
        return NewsTextFragment.newInstance(getIntent());
    }
}
