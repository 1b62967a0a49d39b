/*
 * Contract for text broadcast pages: the view, a StatefulView, receives the loaded CommentList
 * through bindComments.
 */
package com.belvaren.zqzx.ui.post.live.text.base;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.CommentList;

public interface TextContract {

    interface TextView2 extends StatefulView {
        void bindComments(CommentList doc);
    }

    interface TextPresenter extends PresenterContract {
    }
}
