/*
 * Hosts a single PrivacySettingFragment, giving the base activity its class and building the
 * instance through the fragment's newInstance factory.
 */
package com.belvaren.zqzx.ui.mine.privacysetting;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class PrivacySettingActivity extends SingleFragmentActivity<PrivacySettingFragment> {
    @Override
    public Class<PrivacySettingFragment> getFragmentClass() {
        return PrivacySettingFragment.class;
    }

    @Override
    public PrivacySettingFragment createFragmentInstance() {
        return PrivacySettingFragment.newInstance();
    }
}
