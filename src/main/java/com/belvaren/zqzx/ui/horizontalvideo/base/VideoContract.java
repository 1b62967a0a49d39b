/*
 * Contract between the video detail presenter and its view, on top of the recycler contract paged
 * by CommentList. The presenter loads the content and the comments separately and manages the
 * video type; the view receives the content page and the comment list.
 */
package com.belvaren.zqzx.ui.horizontalvideo.base;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

public interface VideoContract {
    interface VideoPresenter extends RecyclerContract.Presenter {
        void loadVideoContent();
        void loadComments();


        /**
         * 获得视频类型
         */
        int getVideoType();

        /**
         * 根据内容设置视频类型
         */

        void applyVideoType(ListContObject newsListBean, boolean isFullScreen);
    }

    interface VideoDetailView extends RecyclerContract.View2<CommentList> {
        void showVideoDetail(ContDetailPage content);
        void showComments(CommentList commentList);

    }
}
