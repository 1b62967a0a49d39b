/*
 * Supplies the pages of comments for one live post to a recycler view through
 * BaseRecyclerPresenter. The first page is requested by the post's id. Later pages are requested
 * by the next URL plus the id. Both requests deliver their results on the main thread. A comment
 * list passed in at construction is rendered once on the first subscribe instead of being fetched.
 */
package com.belvaren.zqzx.ui.post.live.tab.comment;

import crash.RxUtils;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter;
import com.belvaren.zqzx.util.StringUtils;

import api.config.RetrofitUtil;

import io.reactivex.Observable;

import java.util.ArrayList;

public class LiveCommentPresenter
        extends BaseRecyclerPresenter<CommentList, CommentContract.View2>
        implements CommentContract.Presenter
{
    public final long commentId;

    /**
     * Preloaded first page. doSubscribe clears it after rendering it, so any later subscribe loads
     * from the network.
     */
    public CommentList commentData;

    public LiveCommentPresenter(CommentContract.View2 view, String contId, CommentList commentList)
    {
        super(view);
        // The content id string is converted once with StringUtils.parseLongOrZero and sent with
        // every request.
        this.commentId = StringUtils.parseLongOrZero(contId);
        this.commentData = commentList;
    }

    @Override
    public Observable<CommentList> getRefreshSource(String url)
    {
        return RetrofitUtil.getInstance().getService(PaperService.class).getCommentListNextUrl(url, commentId)
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public Observable<CommentList> getPageSource()
    {
        return RetrofitUtil.getInstance().getService(PaperService.class).getCommentList(commentId, null)
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public String extractCacheKey(CommentList data)
    {
        // The key is the next-page URL carried inside the response data.
        return data.getData().getNextUrl();
    }

    @Override
    public boolean isLastPage(CommentList data)
    {
        ArrayList<CommentObject> commentList = data.getData().getCommentList();
        // A missing list and an empty list both end paging, so an empty response stops any further
        // loads.
        if (commentList == null) return true;
        return commentList.size() == 0;
    }

    @Override
    public void doSubscribe()
    {
        if (commentData != null) {
            // The key is resolved from the preloaded data before it is rendered, and the field is
            // nulled afterwards, so the handed-in list is shown only once.
            cacheKey = resolveCacheKey(commentData, false);
            viewCall(view -> renderResult(true, commentData, view));
            commentData = null;
            return;
        }
        loadFirstPage2();
    }
}
