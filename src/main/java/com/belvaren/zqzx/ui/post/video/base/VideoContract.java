/*
 * Declares the video page's presenter and view contract: the presenter loads the content page and
 * its comments and keeps a video type, and the comment view receives the loaded content and
 * comment list.
 */
package com.belvaren.zqzx.ui.post.video.base;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

public interface VideoContract {
    /**
     * The presenter contract; VideoPresenter implements it.
     */
    interface Presenter extends RecyclerContract.Presenter {
        void loadContent();
        void loadComments();

        int getVideoType();

        /**
         * Can change the type returned by getVideoType based on the given list item.
         */
        void updateVideoType(ListContObject cont, boolean isFullScreen);
    }

    interface CommentView extends RecyclerContract.View2<CommentList> {
        void showContent(ContDetailPage contDetail);
        void showComments(CommentList object);
    }
}
