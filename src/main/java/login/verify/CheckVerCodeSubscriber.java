/*
 * Handles the response of a verification-code check request for a VerifyPresenter and routes each
 * stage into the presenter's view through its static helpers. Before the request runs, it
 * registers the subscription with the presenter and shows a loading dialog. A successful result
 * goes to showCheckResult, and completion or failure hides the dialog.
 */
package login.verify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CheckVerCode;

import io.reactivex.disposables.Disposable;

import mvp.ViewAction;

import api.config.ApiSubscriber;

public class CheckVerCodeSubscriber extends ApiSubscriber<CheckVerCode> {

    private final VerifyPresenter presenter;

    public CheckVerCodeSubscriber(final VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doNext(CheckVerCode checkVerCode) {
        VerifyPresenter.dispatchCheckResult(presenter, (ViewAction<VerifyContract.VerifyView>) view ->
                view.showCheckResult(checkVerCode));
    }

    @Override
    public void onPreExecute(@Nullable Disposable disposable) {
        super.onPreExecute(disposable);
        if (disposable != null) {
            // The subscription is added to the presenter's shared CompositeDisposable, so it can
            // be disposed along with the presenter's other subscriptions.
            VerifyPresenter.getCheckDisposables(presenter).add(disposable);
        }
        VerifyPresenter.showCheckLoading(presenter, (ViewAction<VerifyContract.VerifyView>) view -> view.showLoadingDialog());
    }

    @Override
    public void doError(@NonNull ApiException exception) {
        super.doError(exception);
        // Here the loading dialog is hidden before the prompt is shown. The prompt always uses the
        // s6 string resource, whatever message the exception carries.
        VerifyPresenter.hideCheckLoadingOnError(presenter, (ViewAction<VerifyContract.VerifyView>) view
                -> view.hideLoadingDialog());
        VerifyPresenter.showCheckError(presenter, (ViewAction<VerifyContract.VerifyView>) view ->
                view.showPromptMsg(VerifyPresenter.getCheckErrorString(presenter, R.string.s6)));
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        VerifyPresenter.hideCheckLoading(presenter, (ViewAction<VerifyContract.VerifyView>) view -> view.hideLoadingDialog());
    }
}
