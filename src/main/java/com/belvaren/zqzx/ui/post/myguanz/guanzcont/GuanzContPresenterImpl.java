/*
 * Builds the requests for a node's user list and tells the base recycler presenter how to page
 * through them. getPageSource fetches the first page by node id. extractCacheKey pulls the
 * next-page URL out of a response, and getRefreshSource sends that URL back with the node id.
 * isLastPage decides when paging stops, and doSubscribe starts over through loadFirstPage2. Both
 * requests go through the same RxUtils scheduler transformer.
 */
package com.belvaren.zqzx.ui.post.myguanz.guanzcont;

import crash.RxUtils;

import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter;

import io.reactivex.Observable;

import api.config.RetrofitUtil2;

public class GuanzContPresenterImpl extends BaseRecyclerPresenter<ChannelContList, GuanzContContract.GuanzContView>
        implements GuanzContContract.GuanzContPresenter {
    public NodeObject nodeObject;

    public GuanzContPresenterImpl(GuanzContContract.GuanzContView view, NodeObject mNodeId) {
        super(view);
        this.nodeObject = mNodeId;
    }

    @Override
    public Observable<ChannelContList> getRefreshSource(String nextUrl) {
        // nextUrl is meant to be the value that extractCacheKey took from the previous response,
        // and the node id is sent with it.
        return RetrofitUtil2.getInstance().getService(PaperService.class)
                .getMyFollowUsersNextUrl(nextUrl, nodeObject.getNodeId())
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    /**
     * The first page of the users of this node's type; later pages come through getRefreshSource.
     */
    @Override
    public Observable<ChannelContList> getPageSource() {
        return RetrofitUtil2.getInstance().getService(PaperService.class)
                .getFollowUserList(nodeObject.getNodeId())
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public void doSubscribe() {
        loadFirstPage2();
    }

    @Override
    public String extractCacheKey(ChannelContList channelContList) {
        // The next-page URL serves as the key; a response with null data or a null URL falls back
        // to an empty string.
        if (channelContList.getData() != null && channelContList.getData().getNextUrl() != null) {
            return channelContList.getData().getNextUrl();
        } else {
            return "";
        }
    }

    @Override
    public boolean isLastPage(ChannelContList channelContList) {
        // A response with null data or a null user list counts as the last page, and so does an
        // empty list; a page with 20 users returns false.
        if (channelContList.getData() != null && channelContList.getData().getUserList() != null) {
            return channelContList.getData().getUserList().isEmpty();
        } else {
            return true;
        }
    }
}
