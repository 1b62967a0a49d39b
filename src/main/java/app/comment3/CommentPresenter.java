/*
 * Presenter for CommentContract views, built on BasePresenter with the given view, holding the
 * ReportObject it receives and a lastTime value in public fields.
 */
package app.comment3;

import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.reprot.ReportObject;

public class CommentPresenter<V extends CommentContract.CommentView> extends BasePresenter<V> implements CommentContract.PresenterBase {

    public ReportObject report;
    public long lastTime;

    public CommentPresenter(V view, String contId, ReportObject report) {
        super(view);
        this.report = report;
    }

    @Override
    public void doSubscribe() {
    }

}
