package presenter;

import app.comment3.CommentContract;
import app.comment3.CommentPresenter;
import com.belvaren.zqzx.bean.reprot.ReportObject;

/**
 * The video live page's comment presenter type (BaseLiveFragment's P); it adds nothing to CommentPresenter.
 */
public class LivePresenter extends CommentPresenter<CommentContract.CommentView> {

    public LivePresenter(CommentContract.CommentView view, String contId, ReportObject report) {
        super(view, contId, report);
    }
}
