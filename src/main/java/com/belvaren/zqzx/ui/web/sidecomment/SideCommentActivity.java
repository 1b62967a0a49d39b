/*
 * Hosts the side comment list in a single fragment built from the launching intent's extras.
 */
package com.belvaren.zqzx.ui.web.sidecomment;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class SideCommentActivity extends SingleFragmentActivity<SideCommentFragment> {

    @Override
    public Class<SideCommentFragment> getFragmentClass() {
        return SideCommentFragment.class;
    }

    @Override
    public SideCommentFragment createFragmentInstance() {
        return SideCommentFragment.newInstance(getIntent());
    }
}
