/*
 * Two-tab pager for a live page: a hall fragment at position 0 and a comment fragment at position
 * 1. Both fragments are built once in the constructor, and getItem hands back those same
 * instances. Subclasses choose the hall fragment type through createHallFragment. setPrimaryItem
 * records the visible page when it implements LifecycleCallback, and pauseCurrentPage and
 * resumeCurrentPage forward to that page.
 */
package com.belvaren.zqzx.ui.post.live.tab.adpter;

import android.app.Application;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.lifecycle2.LifecycleCallback;
import app.util2.ActivityUtils;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.ui.post.live.tab.comment.LiveCommentFragment;
import com.belvaren.zqzx.ui.post.live.tab.hall.LiveHallFragment;

public abstract class LivePagerAdapter<H extends LiveHallFragment> extends FragmentStatePagerAdapter {

    public H hallFragment;

    public LiveCommentFragment commentFragment;

    public LifecycleCallback primaryCallback;

    /**
     * commentList must be non-null. createHallFragment runs inside this constructor, so a subclass
     * override sees its own fields still uninitialized.
     */
    public LivePagerAdapter(FragmentManager fm, String contId, CommentList commentList) {
        super(fm);
        this.hallFragment = createHallFragment(contId,commentList.getLiveDetailPage());
        this.commentFragment = createCommentFragment(contId,commentList);
    }

    /**
     * Does nothing until a page implementing LifecycleCallback has become primary.
     */
    public void pauseCurrentPage() {
        if (null != primaryCallback) {
            primaryCallback.onRelease();
        }
    }

    public void resumeCurrentPage() {
        if (null != primaryCallback) {
            primaryCallback.onPrepare();
        }
    }

    public abstract H createHallFragment(String contId, LiveDetailPage liveDetailPage);

    public LiveCommentFragment createCommentFragment(String contId,CommentList commentList) {
        return LiveCommentFragment.newInstance(contId,commentList);
    }

    public LiveCommentFragment getCommentFragment() {
        return commentFragment;
    }

    public LiveHallFragment getHallFragment() {
        return hallFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the comment fragment.
        if (position == 0) {
            return hallFragment;
        } else {
            return commentFragment;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the pager
        // removes and re-adds the fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the application context, so they can be read without an activity.
        Application applicationContext = ActivityUtils.getApp();
        if (position == 0) {
            return applicationContext.getString(R.string.a5);
        } else {
            return applicationContext.getString(R.string.v8);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the last page that implemented the callback; if the new primary page does not, the
        // previous one stays recorded.
        if (object instanceof LifecycleCallback) {
            primaryCallback = (LifecycleCallback) object;
        }
    }

}
