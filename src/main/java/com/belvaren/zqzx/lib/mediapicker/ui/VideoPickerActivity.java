/*
 * Hosts a VideoPickerFragment as the only fragment of this screen. It builds the fragment from the
 * whole launching intent rather than from the intent's extras.
 */
package com.belvaren.zqzx.lib.mediapicker.ui;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class VideoPickerActivity extends SingleFragmentActivity<VideoPickerFragment> {

    @Override
    public Class<VideoPickerFragment> getFragmentClass() {
        return VideoPickerFragment.class;
    }

    @Override
    public VideoPickerFragment createFragmentInstance() {
        return VideoPickerFragment.newInstance(getIntent());
    }
}
