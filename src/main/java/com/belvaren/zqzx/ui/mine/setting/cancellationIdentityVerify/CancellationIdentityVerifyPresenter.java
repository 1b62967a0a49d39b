/*
 * Requests account logoff from the paper service and drives the verification view through the
 * request. The inner subscriber shows a loading dialog when the request starts. It then either
 * clears the local user session and reports success, or hides the dialog and shows an error
 * prompt; completion also hides the dialog.
 */
package com.belvaren.zqzx.ui.mine.setting.cancellationIdentityVerify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import app.user.UserManager;

import login.verify.VerifyPresenter;

public class CancellationIdentityVerifyPresenter
        extends VerifyPresenter<CancellationIdentityVerifyContract.View2>
        implements CancellationIdentityVerifyContract.Presenter {

    public CancellationIdentityVerifyPresenter(CancellationIdentityVerifyContract.View2 view) {
        super(view);
    }

    @Override
    public void logoff() {
        RetrofitUtil2.getInstance().getService(PaperService.class).logoff()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new LogoffSubscriber());
    }

    /**
     * A new instance is made for each logoff call; as an inner class, it reaches the presenter's
     * view helpers and disposable container.
     */
    public class LogoffSubscriber extends ApiSubscriber<BaseInfo> {

        @Override
        public void doNext(BaseInfo baseInfo) {
            // The local session is cleared before the view is notified, so the success handler
            // already sees a logged-out user.
            UserManager.logout();
            viewCall(CancellationIdentityVerifyContract.View2::onLogoffSuccess);
        }

        @Override
        public void doError(@NonNull ApiException exception) {
            super.doError(exception);
            viewCall(StatefulView::hideLoadingDialog);
            viewCall(view -> {
                // Only API errors supply a message that is shown as is; any other failure shows
                // the generic string resource.
                String errorMsg = exception.isApi() ? exception.getMessage() : getString(R.string.s6);
                view.showPromptMsg(errorMsg);
            });
        }

        @Override
        public void onComplete() {
            super.onComplete();
            viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPreExecute(@Nullable Disposable disposable) {
            super.onPreExecute(disposable);
            // A null disposable is skipped rather than added to the presenter's composite.
            if (disposable != null) {
                mCompositeDisposable.add(disposable);
            }
            viewCall(StatefulView::showLoadingDialog);
        }
    }
}
