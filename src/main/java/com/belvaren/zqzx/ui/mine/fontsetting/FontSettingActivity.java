/*
 * Hosts a FontSettingFragment as the single fragment of this activity.
 */
package com.belvaren.zqzx.ui.mine.fontsetting;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class FontSettingActivity extends SingleFragmentActivity<FontSettingFragment> {

    @Override
    public Class<FontSettingFragment> getFragmentClass() {
        return FontSettingFragment.class;
    }

    @Override
    public FontSettingFragment createFragmentInstance() {
        return FontSettingFragment.newInstance();
    }

}
