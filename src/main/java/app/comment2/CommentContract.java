/*
 * Pairs a view and a presenter for a content page with its paged comments. The presenter loads the
 * content and reloads the comment list. The view receives the content, comment pages, and whether
 * more pages remain for a load-more or a first load.
 */
package app.comment2;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

/** A paged comment list shown with the content it belongs to. */
public interface CommentContract {

    interface CommentView extends RecyclerContract.View2<CommentList> {
        void showContent(ContDetailPage contDetailPage);

        void showCommentList(@Nullable CommentList commentList);

        void showFirstPage(CommentList commentList);

        /**
         * loadMore tells whether the answer belongs to a load-more rather than a first page.
         */
        void updateHasMore(boolean hasMore, boolean loadMore);
    }

    interface CommentPresenter extends RecyclerContract.Presenter {
        void loadContent();

        void reloadCommentList();
    }
}
