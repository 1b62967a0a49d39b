/*
 * Hosts an ImagePickerFragment as the only fragment of this screen. The fragment's arguments
 * bundle is the extras of the intent that launched the activity.
 */
package com.belvaren.zqzx.lib.mediapicker.ui;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class ImagePickerActivity extends SingleFragmentActivity<ImagePickerFragment> {

    @Override
    public Class<ImagePickerFragment> getFragmentClass() {
        return ImagePickerFragment.class;
    }

    @Override
    public ImagePickerFragment createFragmentInstance() {
        return ImagePickerFragment.newInstance(getIntent().getExtras());
    }
}
