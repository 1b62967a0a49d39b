/*
 * Pairs a comment view, which receives a CommentList through showComments, with a presenter
 * contract that adds no methods.
 */
package app.comment3;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.CommentList;

public interface CommentContract {

    interface CommentView extends StatefulView {

        void showComments(CommentList commentList);

    }

    interface PresenterBase extends PresenterContract {
    }
}
