package com.belvaren.zqzx.ui.post.live.video;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;
import com.belvaren.zqzx.ui.post.live.video.video.VideoLiveFragment;

/**
 * Hosts the video live page, built from the launching intent's extras (key_cont_id ...).
 */
public class VideoLiveActivity extends SingleFragmentActivity<VideoLiveFragment> {

    @Override
    public Class<VideoLiveFragment> getFragmentClass() {
        return VideoLiveFragment.class;
    }

    @Override
    public VideoLiveFragment createFragmentInstance() {
        return VideoLiveFragment.newInstance(getIntent());
    }
}
