/*
 * Pairs the side comment view, a recycler view of CommentList that can also be asked to reload,
 * with its recycler presenter.
 */
package com.belvaren.zqzx.ui.web.sidecomment;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

public interface SideCommentContract {

    interface View2 extends RecyclerContract.View2<CommentList> {
        void reloadComments();
    }

    interface Presenter extends RecyclerContract.Presenter {
    }
}
