package com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

/**
 * Hosts the account + password login screen; the intent's extras become its arguments.
 */
public class AccountPasswordLoginActivity
        extends NoSwipeBackSingleFragmentActivity<AccountPasswordLoginFragment> {

    @Override
    public Class<AccountPasswordLoginFragment> getFragmentClass() {
        return AccountPasswordLoginFragment.class;
    }

    @Override
    public AccountPasswordLoginFragment createFragmentInstance() {
        return AccountPasswordLoginFragment.newInstance(getIntent());
    }
}
