/*
 * Supplies the video hall's network sources to LiveHallPresenter, calling the same PaperService
 * endpoints as the news presenter: getVideoLive for a page by offset and getVideoLiveNextUrl for a
 * follow-up URL. Both are composed with RxUtils.ioToMainThreadScheduler.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.content.video;

import crash.RxUtils;

import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.post.live.tab.hall.LiveHallPresenter;

import io.reactivex.Observable;

import api.config.RetrofitUtil2;

public class VideoHallPresenterImpl extends LiveHallPresenter<VideoHallContract.VideoHallView>
        implements VideoHallContract.VideoHallPresenter {
    @Override
    public Observable<LiveDetailPage> getRefreshSource(String nextUrl) {
        // The inherited pageOffset is sent as a string next to nextUrl.
        return RetrofitUtil2.getInstance().getService(PaperService.class).getVideoLiveNextUrl(nextUrl, pageOffset + "")
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public Observable<LiveDetailPage> getPageSource() {
        return RetrofitUtil2.getInstance().getService(PaperService.class).getVideoLive(pageOffset)
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    public VideoHallPresenterImpl(VideoHallContract.VideoHallView view, String contId, LiveDetailPage liveDetailPage) {
        super(view, contId, liveDetailPage);
    }
}
