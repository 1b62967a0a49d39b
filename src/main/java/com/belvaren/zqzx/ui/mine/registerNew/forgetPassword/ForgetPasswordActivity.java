/*
 * Hosts ForgetPasswordFragment in a single-fragment activity without swipe-back, passing the
 * launching Intent's extras to the fragment as its arguments.
 */
package com.belvaren.zqzx.ui.mine.registerNew.forgetPassword;

import app.activity.AppActivityManager;

import crash.RxUtils;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;
import com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin.AccountPasswordLoginActivity;

public class ForgetPasswordActivity extends NoSwipeBackSingleFragmentActivity<ForgetPasswordFragment> {

    @Override
    public Class<ForgetPasswordFragment> getFragmentClass() {
        return ForgetPasswordFragment.class;
    }

    @Override
    public ForgetPasswordFragment createFragmentInstance() {
        return ForgetPasswordFragment.newInstance(getIntent());
    }

    /**
     * After a 300 ms delay, finishes any open AccountPasswordLoginActivity instances through
     * AppActivityManager.
     */
    @Override
    public void reportPageDelayed() {
        RxUtils.runDelayedMillis(300L, () ->
                AppActivityManager.finishActivitiesOfClass(AccountPasswordLoginActivity.class));
    }

}
