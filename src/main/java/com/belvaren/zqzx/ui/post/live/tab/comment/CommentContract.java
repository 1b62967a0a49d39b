/*
 * Binds the comment tab's recycler presenter and view to CommentList pages; neither interface adds
 * any members.
 */
package com.belvaren.zqzx.ui.post.live.tab.comment;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

public interface CommentContract {
    interface Presenter extends RecyclerContract.Presenter {
    }

    interface View2 extends RecyclerContract.View2<CommentList> {
    }
}
