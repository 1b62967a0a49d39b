package com.belvaren.zqzx.ui.post.news;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;
import com.belvaren.zqzx.ui.post.news.norm.NewsNormsContainer;

/**
 * Hosts the article detail container, built from the launching intent's extras (key_cont_id,
 * key_forward_type, key_to_comment, key_only_comment, key_report_object ...).
 */
public class NewsDetailActivity extends SingleFragmentActivity<NewsNormsContainer> {

    @Override
    public Class<NewsNormsContainer> getFragmentClass() {
        return NewsNormsContainer.class;
    }

    @Override
    public NewsNormsContainer createFragmentInstance() {
        return NewsNormsContainer.fromIntent(getIntent());
    }
}
