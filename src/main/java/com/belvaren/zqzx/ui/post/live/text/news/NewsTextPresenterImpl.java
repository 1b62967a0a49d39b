/*
 * Loads a live text page by sending three requests together: the live detail, the content page and
 * the comment list. zip joins the three results into one CommentList, which the view then binds.
 * The live detail must succeed or the whole load fails, while the content page only adds its live
 * info when that is present. The view's state goes to 1 on subscribe, then to 4 on success, or to
 * 5 or 2 on failure.
 */
package com.belvaren.zqzx.ui.post.live.text.news;

import androidx.annotation.NonNull;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPageData;
import com.belvaren.zqzx.bean.LivingRoomInfo;
import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.post.live.text.base.BaseTextPresenter;
import com.belvaren.zqzx.util.ValueChecks;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

/**
 * 调用网络 回调
 */
public class NewsTextPresenterImpl extends BaseTextPresenter<NewsTextContract.NewsTextView> implements NewsTextContract.NewsTextPresenter {

    public NewsTextPresenterImpl(NewsTextContract.NewsTextView view, String contId) {
        // Delegates with no report, so the comment request sends a null referer.
        this(view, contId, null);
    }

    public NewsTextPresenterImpl(NewsTextContract.NewsTextView view, String contId, ReportObject report) {
        super(view, contId, report);
    }

    @Override
    public void doSubscribe() {
        super.doSubscribe();
        // zip emits only after all three requests have returned, and an error from any one of them
        // ends the stream in doError.
        Observable
                .zip(
                        RetrofitUtil2.getInstance().getService(PaperService.class).getVideoLive(timestamp).compose(RxUtils.ioToMainThreadScheduler()),
                        RetrofitUtil2.getInstance().getService(PaperService.class).getContent(timestamp).compose(RxUtils.ioToMainThreadScheduler()),
                        report == null
                                ? RetrofitUtil2.getInstance().getService(PaperService.class).getCommentList(timestamp, null).compose(RxUtils.ioToMainThreadScheduler())
                                : RetrofitUtil2.getInstance().getService(PaperService.class).getCommentList(timestamp, report.getReferer()).compose(RxUtils.ioToMainThreadScheduler()),
                        (data, contDetailPage, commentList) -> {
                            // A failed live detail is turned into an ApiException here, so it
                            // reaches doError the same way a network failure does, with the server
                            // code and description.
                            if (!ValueChecks.isSuccessCode(data)) {
                                throw new ApiException(Integer.parseInt(data.getCode()), data.getDesc());
                            }
                            // The content page is optional: if it failed or lacks data or live
                            // info, the live detail goes ahead without that live info.
                            if (ValueChecks.isSuccessCode(contDetailPage)) {
                                ContDetailPageData pageData = contDetailPage.getData();
                                if (pageData != null) {
                                    LivingRoomInfo livingRoomInfo = pageData.getLiveInfo();
                                    if (livingRoomInfo != null && data.getData() != null) {
                                        data.getData().setLiveInfo(livingRoomInfo);
                                    }
                                }
                            }
                            // The comment list carries the live detail, so bindComments receives
                            // both in one object.
                            commentList.setLiveDetailPage(data);
                            return commentList;
                        })
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<CommentList>() {
                    @Override
                    public void doNext(CommentList t) {
                        viewCall(view -> {
                            view.bindComments(t);
                            view.switchState(4);
                        });
                    }

                    @Override
                    public void doError(@NonNull ApiException e) {
                        super.doError(e);
                        viewCall(view ->
                                view.switchState(e.isApi() ? 5 : 2, e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Adding the disposable to the presenter's composite lets the in-flight
                        // requests be cancelled when that composite is cleared.
                        mCompositeDisposable.add(d);
                        viewCall(view -> view.switchState(1));
                    }
                });
    }
}
