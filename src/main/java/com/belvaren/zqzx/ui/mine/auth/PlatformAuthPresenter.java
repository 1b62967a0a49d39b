/*
 * Sends third-party login parameters to the server and passes the result back to the auth view.
 * accreditLogin calls PaperService.accreditLoginRequest, schedules it with
 * RxUtils.ioToMainThreadScheduler and subscribes a LoginObserver. When the request starts, the
 * observer stores the Disposable in the presenter's mCompositeDisposable and shows the loading
 * dialog. It forwards a successful MineUsers to onLoginResult and hides the dialog on both error
 * and completion.
 */
package com.belvaren.zqzx.ui.mine.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.network.PaperService;

import crash.RxUtils;

import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import mvp.ViewAction;

import java.util.Map;

public class PlatformAuthPresenter extends BasePresenter<AuthContract.AuthView> implements AuthContract.AuthPresenterContract {
    public PlatformAuthPresenter(AuthContract.AuthView view) {
        super(view);
    }

    @Override
    public void accreditLogin(Map<String, Object> params) {
        RetrofitUtil2
                .getInstance()
                .getService(PaperService.class)
                .accreditLoginRequest(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new LoginObserver(this));
    }

    public static class LoginObserver extends ApiSubscriber<MineUsers> {
        private final PlatformAuthPresenter presenter;

        public LoginObserver(final PlatformAuthPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void doError(@NonNull ApiException e) {
            // The dialog is hidden before the prompt is shown, so the error message is not left
            // behind the loading dialog.
            super.doError(e);
            ViewAction<AuthContract.AuthView> error = StatefulView::hideLoadingDialog;
            presenter.viewCall(error);
            // An error for which isApi is true shows the message it carries; any other failure
            // shows the generic s6 string.
            presenter.viewCall(view -> view.showPromptMsg(e.isApi() ? e.getMessage() : presenter.getString(R.string.s6)));
        }

        @Override
        public void doNext(MineUsers users) {
            presenter.viewCall(view -> view.onLoginResult(users));
        }

        @Override
        public void onPostExecute() {
            // Completion hides the dialog as well, so a successful response also closes it.
            super.onPostExecute();
            ViewAction<AuthContract.AuthView> viewCall = StatefulView::hideLoadingDialog;
            presenter.viewCall(viewCall);
        }

        @Override
        public void onPreExecute(@Nullable Disposable d) {
            super.onPreExecute(d);
            // A null Disposable is skipped rather than added to the composite, but the loading
            // dialog is still shown.
            if (d != null) {
                presenter.mCompositeDisposable.add(d);
            }
            ViewAction<AuthContract.AuthView> viewCall = StatefulView::showLoadingDialog;
            presenter.viewCall(viewCall);
        }
    }
}
