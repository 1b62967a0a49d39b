/*
 * Hosts the first-login custom password screen as a single SetFirstNewPasswordFragment. The
 * fragment is built by newInstance from this activity's launch intent, so it receives the same
 * extras.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNewPassword;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

/**
 * <pre>
 *    desc   : (登录第一次页面自定义密码界面)
 * </pre>
 */
public class SetFirstNewPasswordActivity extends NoSwipeBackSingleFragmentActivity<SetFirstNewPasswordFragment> {

    @Override
    public Class<SetFirstNewPasswordFragment> getFragmentClass() {
        return SetFirstNewPasswordFragment.class;
    }

    @Override
    public SetFirstNewPasswordFragment createFragmentInstance() {
        return SetFirstNewPasswordFragment.newInstance(getIntent());
    }
}
