/*
 * Hosts the image preview screen as a single fragment, building that fragment from the launching
 * Intent so the caller's extras become its arguments.
 */
package com.belvaren.zqzx.ui.mine.leaknews.preview;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class ImagePreviewActivity extends SingleFragmentActivity<ImagePreviewFragment>
{
    @Override
    public Class<ImagePreviewFragment> getFragmentClass()
    {
        return ImagePreviewFragment.class;
    }

    @Override
    public ImagePreviewFragment createFragmentInstance()
    {
        return ImagePreviewFragment.newInstanceFromIntent(getIntent());
    }
}
