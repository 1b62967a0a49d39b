/*
 * Sends two PaperService requests through RxJava, running each off the main thread and handling
 * its result on the main thread, then forwards the results to the view through viewCall. Each
 * subscriber adds its Disposable to the presenter's shared mCompositeDisposable in onPreExecute,
 * so both requests are tracked together with the presenter's other subscriptions. The notice
 * request moves the view through numbered states: 1 when it subscribes, 4 after the notice is
 * shown, and 5 or 2 on error. The check request reports through showCancellationResult or a prompt
 * message.
 */
package com.belvaren.zqzx.ui.mine.setting.cancellation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CancellationNotice;
import com.belvaren.zqzx.network.ApiResult;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

public class CancellationPresenter extends BasePresenter<CancellationContract.View2>
        implements CancellationContract.Presenter {

    public CancellationPresenter(CancellationContract.View2 view) {
        super(view);
    }

    @Override
    public void cancellationNoticeRequestUrl() {
        RetrofitUtil2.getInstance().getService(PaperService.class).cancellationNoticeRequestUrl()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<CancellationNotice>() {
                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        if (disposable != null) {
                            // The null check keeps a missing Disposable out of the composite; the
                            // state switch below still runs.
                            mCompositeDisposable.add(disposable);
                        }
                        viewCall(view -> view.switchState(1));
                    }

                    @Override
                    public void doNext(CancellationNotice cancellationNotice) {
                        viewCall(view -> {
                            view.showCancellationNotice(cancellationNotice);
                            // The notice is shown before the state moves to 4, so the view already
                            // holds the content when it leaves state 1.
                            view.switchState(4);
                        });
                    }

                    @Override
                    public void doError(ApiException e) {
                        super.doError(e);
                        // isApi separates errors the server reported (state 5) from other failures
                        // such as network errors (state 2). The exception is passed along with the
                        // state.
                        viewCall(view -> view.switchState(e.isApi() ? 5 : 2, e));
                    }
                });
    }

    @Override
    public void checkCancellation() {
        // Shares the notice request's scheduling, but its handler is the named inner class below
        // instead of an anonymous one.
        RetrofitUtil2.getInstance().getService(PaperService.class)
                .checkCancellation()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new CheckSubscriber());
    }

    /**
     * 注销检查订阅
     */
    public class CheckSubscriber extends ApiSubscriber<ApiResult<Boolean>> {

        /**
         * Unlike the notice request, this subscription only registers its Disposable and sets no
         * loading state when it starts.
         */
        @Override
        public void onPreExecute(@Nullable final Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) {
                mCompositeDisposable.add(disposable);
            }
        }

        @Override
        public void doNext(ApiResult<Boolean> baseInfo) {

            viewCall(view -> {
                view.showCancellationResult(baseInfo.getData());
                // State 4 is set here even though this request never switched the view to state 1.
                view.switchState(4);
            });
        }

        @Override
        public void doError(@NonNull ApiException e) {
            super.doError(e);
            // Network failures show only the prompt string s6 and return early, so
            // showCancellationResult is not called for them.
            if (!e.isApi()) {
                //单独处理网络异常
                viewCall(view -> view.showPromptMsg(getString(R.string.s6)));
                return;
            }
            final BaseInfo info = new BaseInfo();
            info.setCode(e.getCode() + "");
            info.setDesc(e.getMessage());
            // Every server-reported error reaches the view as a FALSE result. The view's state is
            // not switched.
            viewCall(view -> view.showCancellationResult(Boolean.FALSE));
        }

    }
}
