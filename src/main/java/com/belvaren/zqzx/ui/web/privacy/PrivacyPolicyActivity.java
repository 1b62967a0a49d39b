/*
 * Hosts the privacy policy page in a single fragment built from the launching intent's extras,
 * with screen orientation left unspecified.
 */
package com.belvaren.zqzx.ui.web.privacy;

import android.content.pm.ActivityInfo;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class PrivacyPolicyActivity extends SingleFragmentActivity<PrivacyPolicyFragment> {

    @Override
    public Class<PrivacyPolicyFragment> getFragmentClass() {
        return PrivacyPolicyFragment.class;
    }

    @Override
    public PrivacyPolicyFragment createFragmentInstance() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        return PrivacyPolicyFragment.newInstance(getIntent());
    }
}
