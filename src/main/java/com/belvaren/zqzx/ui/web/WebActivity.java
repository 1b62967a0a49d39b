package com.belvaren.zqzx.ui.web;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

/**
 * Hosts a single WebFragment, built from the launching intent's extras (key_ad_info,
 * key_share_info, key_cont_id, key_forward_type, key_cont_title ...).
 */
public class WebActivity extends SingleFragmentActivity<WebFragment> {

    @Override
    public Class<WebFragment> getFragmentClass() {
        return WebFragment.class;
    }

    @Override
    public WebFragment createFragmentInstance() {
        return WebFragment.create(getIntent());
    }
}
