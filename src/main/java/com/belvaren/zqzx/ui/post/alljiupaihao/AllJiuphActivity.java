/*
 * Hosts a single AllJiuphFragment by giving the base SingleFragmentActivity both the fragment's
 * class and a new instance from newInstance.
 */
package com.belvaren.zqzx.ui.post.alljiupaihao;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class AllJiuphActivity extends SingleFragmentActivity<AllJiuphFragment> {
    @Override
    public Class<AllJiuphFragment> getFragmentClass() {
        return AllJiuphFragment.class;
    }

    @Override
    public AllJiuphFragment createFragmentInstance() {
        return AllJiuphFragment.newInstance();
    }
}
