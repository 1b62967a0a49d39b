package com.belvaren.zqzx.ui.mine.registerNew.phoneLogin;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;
import com.belvaren.zqzx.ui.mine.registerNew.phoneLoginAndRegister.PhoneLoginAndRegisterFragment;

/**
 * Hosts the phone + SMS code login and registration screen; the intent's extras become its arguments.
 */
public class PhoneLoginActivity
        extends NoSwipeBackSingleFragmentActivity<PhoneLoginAndRegisterFragment> {

    @Override
    public Class<PhoneLoginAndRegisterFragment> getFragmentClass() {
        return PhoneLoginAndRegisterFragment.class;
    }

    @Override
    public PhoneLoginAndRegisterFragment createFragmentInstance() {
        return PhoneLoginAndRegisterFragment.newInstance(getIntent());
    }
}
