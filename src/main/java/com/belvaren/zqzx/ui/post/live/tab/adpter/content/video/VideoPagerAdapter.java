/*
 * Supplies VideoHallFragment as the hall page type for LivePagerAdapter; the constructor passes
 * the fragment manager, content id and comment list unchanged to the base class.
 */
package com.belvaren.zqzx.ui.post.live.tab.adpter.content.video;

import androidx.fragment.app.FragmentManager;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.ui.post.live.tab.adpter.LivePagerAdapter;
import com.belvaren.zqzx.ui.post.live.tab.hall.content.video.VideoHallFragment;

public class VideoPagerAdapter extends LivePagerAdapter<VideoHallFragment>
{
    public VideoPagerAdapter(FragmentManager fm, String contId, CommentList commentList)
    {
        super(fm, contId, commentList);
    }

    /**
     * Builds one video hall page from the content id and its detail page through
     * VideoHallFragment.newInstance, so each call yields a new fragment.
     */
    @Override
    public VideoHallFragment createHallFragment(String conId,
                                                LiveDetailPage liveDetailPage)
    {
        return VideoHallFragment.newInstance(conId, liveDetailPage);
    }
}
