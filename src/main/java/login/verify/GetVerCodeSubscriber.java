/*
 * Handles the response of a request for a verification code and forwards each stage to the
 * VerifyPresenter's view. onPreExecute stores the subscription in the presenter's
 * CompositeDisposable and shows a loading dialog. doNext hands the GetVerCode result to
 * showVerCode, and both an error and normal completion hide the dialog.
 */
package login.verify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.GetVerCode;

import io.reactivex.disposables.Disposable;

import mvp.ViewAction;

import api.config.ApiSubscriber;

public class GetVerCodeSubscriber extends ApiSubscriber<GetVerCode> {

    private final VerifyPresenter presenter;

    public GetVerCodeSubscriber(final VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doNext(GetVerCode getVerCode) {
        VerifyPresenter.dispatchCodeResult(presenter, (ViewAction<VerifyContract.VerifyView>) view ->
                view.showVerCode(getVerCode)
        );
    }

    @Override
    public void onPreExecute(@Nullable Disposable disposable) {
        super.onPreExecute(disposable);
        if (disposable != null) {
            // This is the same composite the presenter returns for check and welcome requests.
            VerifyPresenter.getCodeDisposables(presenter).add(disposable);
        }
        VerifyPresenter.showCodeLoading(presenter, (ViewAction<VerifyContract.VerifyView>) view -> view.showLoadingDialog());
    }

    @Override
    public void doError(@NonNull ApiException exception) {
        super.doError(exception);
        // When isApi() is true, the exception's own message is shown to the user; otherwise the
        // generic s6 string resource is used. The prompt is shown before the loading dialog is
        // hidden.
        VerifyPresenter.showCodeError(presenter, (ViewAction<VerifyContract.VerifyView>) view ->
                view.showPromptMsg(
                        exception.isApi() ? exception.getMessage() : VerifyPresenter.getCodeErrorString(presenter, R.string.s6))
        );
        VerifyPresenter.hideCodeLoadingOnError(presenter, (ViewAction<VerifyContract.VerifyView>) view ->
                view.hideLoadingDialog());
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        VerifyPresenter.hideCodeLoading(presenter, (ViewAction<VerifyContract.VerifyView>) view ->
                view.hideLoadingDialog());
    }
}
