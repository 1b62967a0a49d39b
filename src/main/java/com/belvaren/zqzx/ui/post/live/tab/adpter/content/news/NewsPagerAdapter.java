/*
 * Supplies NewsHallFragment as the hall page type for LivePagerAdapter; the constructor passes the
 * fragment manager, content id and comment list unchanged to the base class.
 */
package com.belvaren.zqzx.ui.post.live.tab.adpter.content.news;

import androidx.fragment.app.FragmentManager;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.ui.post.live.tab.adpter.LivePagerAdapter;
import com.belvaren.zqzx.ui.post.live.tab.hall.content.news.NewsHallFragment;

public class NewsPagerAdapter extends LivePagerAdapter<NewsHallFragment>
{
    public NewsPagerAdapter(FragmentManager fm, String contId, CommentList commentList)
    {
        super(fm, contId, commentList);
    }

    /**
     * Builds one news hall page from the content id and its detail page through
     * NewsHallFragment.newInstance, so each call yields a new fragment.
     */
    @Override
    public NewsHallFragment createHallFragment(String conId,
                                               LiveDetailPage liveDetailPage)
    {
        return NewsHallFragment.newInstance(conId, liveDetailPage);
    }
}
