/*
 * Supplies the news hall's network sources to LiveHallPresenter: one request for a page by offset
 * and one for a follow-up URL. Both read the inherited pageOffset and are composed with
 * RxUtils.ioToMainThreadScheduler before they are returned.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.content.news;

import crash.RxUtils;

import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.post.live.tab.hall.LiveHallPresenter;

import io.reactivex.Observable;

import api.config.RetrofitUtil2;

public class NewsHallPresenterImpl extends LiveHallPresenter<NewsHallContract.NewsHallView>
        implements NewsHallContract.NewsHallPresenter {
    @Override
    public Observable<LiveDetailPage> getRefreshSource(String nextUrl) {
        // pageOffset is sent as a string here, while getPageSource passes it as a number.
        return RetrofitUtil2.getInstance().getService(PaperService.class).getVideoLiveNextUrl(nextUrl, pageOffset + "")
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public Observable<LiveDetailPage> getPageSource() {
        return RetrofitUtil2.getInstance().getService(PaperService.class).getVideoLive(pageOffset)
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    public NewsHallPresenterImpl(NewsHallContract.NewsHallView view, String contId, LiveDetailPage liveDetailPage) {
        super(view, contId, liveDetailPage);
    }

}
