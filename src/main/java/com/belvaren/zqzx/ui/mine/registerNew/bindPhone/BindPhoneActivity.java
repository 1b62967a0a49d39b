/*
 * Hosts BindPhoneFragment in an activity without swipe-back. The launching Intent goes to the
 * fragment factory, so its extras become the fragment's arguments.
 */
package com.belvaren.zqzx.ui.mine.registerNew.bindPhone;

import android.content.Intent;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

public class BindPhoneActivity extends NoSwipeBackSingleFragmentActivity<BindPhoneFragment> {

    @Override
    public Class<BindPhoneFragment> getFragmentClass() {
        return BindPhoneFragment.class;
    }

    @Override
    public BindPhoneFragment createFragmentInstance() {
        Intent intent = getIntent();
        return BindPhoneFragment.newInstance(intent);
    }
}
