package com.belvaren.zqzx.ui.mine.registerNew.phoneLoginAndRegister;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

/**
 * Hosts the phone + SMS code login and registration screen; the intent's extras become its arguments.
 */
public class PhoneLoginAndRegisterActivity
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
