/*
 * Hosts CancellationIdentityVerifyFragment in a NoSwipeBackSingleFragmentActivity. The base class
 * is given the fragment's class and a new instance from the fragment's static newInstance factory.
 */
package com.belvaren.zqzx.ui.mine.setting.cancellationIdentityVerify;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

public class CancellationIdentityVerifyActivity
        extends NoSwipeBackSingleFragmentActivity<CancellationIdentityVerifyFragment> {

    @Override
    public Class<CancellationIdentityVerifyFragment> getFragmentClass() {
        return CancellationIdentityVerifyFragment.class;
    }

    @Override
    public CancellationIdentityVerifyFragment createFragmentInstance() {
        return CancellationIdentityVerifyFragment.newInstance();
    }
}
