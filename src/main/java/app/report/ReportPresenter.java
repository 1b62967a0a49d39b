/*
 * Comment presenter for a report target, passing the view, pgid and ReportObject to
 * BaseCommentPresenter with a fixed final argument of 1.
 */
package app.report;

import com.belvaren.zqzx.bean.reprot.ReportObject;

import app.comment2.BaseCommentPresenter;
import app.comment2.CommentContract;

public class ReportPresenter extends BaseCommentPresenter {

    public ReportPresenter(CommentContract.CommentView view, Long pgid, ReportObject reportObject) {
        super(view, pgid, reportObject, 1);
    }
}
