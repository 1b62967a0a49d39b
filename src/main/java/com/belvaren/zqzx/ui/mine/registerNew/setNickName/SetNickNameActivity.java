/*
 * Hosts SetNickNameFragment as this activity's only fragment. It is created by newInstance from
 * the launch intent, so the source and default-name extras reach it.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNickName;

import com.belvaren.zqzx.ui.base.ui.NoSwipeBackSingleFragmentActivity;

public class SetNickNameActivity extends NoSwipeBackSingleFragmentActivity<SetNickNameFragment> {
    @Override
    public Class<SetNickNameFragment> getFragmentClass() {
        return SetNickNameFragment.class;
    }

    @Override
    public SetNickNameFragment createFragmentInstance() {
        return SetNickNameFragment.newInstance(getIntent());
    }
}
