/*
 * Hosts SetNewPasswordFragment as this activity's only fragment. It is created by newInstance from
 * the launch intent, so the extras the activity was started with reach the fragment.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNewPassword;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

public class SetNewPasswordActivity extends NoSwipeBackSingleFragmentActivity<SetNewPasswordFragment> {

    @Override
    public Class<SetNewPasswordFragment> getFragmentClass() {
        return SetNewPasswordFragment.class;
    }

    @Override
    public SetNewPasswordFragment createFragmentInstance() {
        return SetNewPasswordFragment.newInstance(getIntent());
    }
}
