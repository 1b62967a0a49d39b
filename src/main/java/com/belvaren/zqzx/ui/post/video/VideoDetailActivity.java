package com.belvaren.zqzx.ui.post.video;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;
import com.belvaren.zqzx.ui.horizontalvideo.nom.VideoNormFragment;

/**
 * Hosts the video detail page, built from the launching intent's extras (key_cont_id ...).
 */
public class VideoDetailActivity extends SingleFragmentActivity<VideoNormFragment> {

    @Override
    public Class<VideoNormFragment> getFragmentClass() {
        return VideoNormFragment.class;
    }

    @Override
    public VideoNormFragment createFragmentInstance() {
        return VideoNormFragment.create(getIntent());
    }
}
