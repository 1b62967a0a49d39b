/*
 * Hosts IdentityVerifyFragment as this activity's single fragment. The fragment is built by
 * newInstance from this activity's launch intent, so it sees the same extras.
 */
package com.belvaren.zqzx.ui.mine.registerNew.identityVerify;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

/**
 * <pre>
 *    desc   : (登录鉴权页面)
 * </pre>
 */
public class IdentityVerifyActivity extends NoSwipeBackSingleFragmentActivity<IdentityVerifyFragment> {
    @Override
    public Class<IdentityVerifyFragment> getFragmentClass() {
        return IdentityVerifyFragment.class;
    }

    @Override
    public IdentityVerifyFragment createFragmentInstance() {
        return IdentityVerifyFragment.newInstance(getIntent());
    }
}
