/*
 * Hosts the about screen as a single fragment, giving the base activity the fragment's class and a
 * new instance from the fragment's companion factory.
 */
package com.belvaren.zqzx.ui.mine.setting.adbout;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

import androidx.annotation.NonNull;

public final class AboutActivity extends SingleFragmentActivity<AboutFragment> {

    @NonNull
    @Override
    public Class<AboutFragment> getFragmentClass() {
        return AboutFragment.class;
    }

    @NonNull
    @Override
    public AboutFragment createFragmentInstance() {
        return AboutFragment.Companion.newInstance();
    }
}
