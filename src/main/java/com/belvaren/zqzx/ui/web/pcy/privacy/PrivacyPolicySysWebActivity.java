/*
 * Hosts the privacy policy page shown in the system web view, building its single fragment from
 * the launching intent's extras. Orientation is left unspecified, and the push and analytics
 * helpers are turned off.
 */
package com.belvaren.zqzx.ui.web.pcy.privacy;

import android.content.pm.ActivityInfo;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class PrivacyPolicySysWebActivity extends SingleFragmentActivity<PrivacyPolicySysWebFragment> {

    @Override
    public Class<PrivacyPolicySysWebFragment> getFragmentClass() {
        return PrivacyPolicySysWebFragment.class;
    }

    @Override
    public PrivacyPolicySysWebFragment createFragmentInstance() {
        // Orientation is set before the fragment is created, so this screen does not keep a fixed
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        return PrivacyPolicySysWebFragment.newInstance(getIntent());
    }

    @Override
    public boolean enablePushHelper() {
        return false;
    }

    @Override
    public boolean enableAnalyticsHelper() {
        return false;
    }
}
