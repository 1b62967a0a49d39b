package com.belvaren.zqzx.ui.mine.accountsecurity;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

/**
 * Hosts the account security screen (bound accounts, password, account cancellation, log out).
 */
public class AccountSecurityActivity extends SingleFragmentActivity<AccountSecurityFragment> {

    @Override
    public Class<AccountSecurityFragment> getFragmentClass() {
        return AccountSecurityFragment.class;
    }

    @Override
    public AccountSecurityFragment createFragmentInstance() {
        return AccountSecurityFragment.newInstance();
    }
}
