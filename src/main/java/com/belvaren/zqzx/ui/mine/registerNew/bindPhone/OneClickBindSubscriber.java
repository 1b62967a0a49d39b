/*
 * Handles the response of BindPhonePresenter.bindAccount in the same stages as
 * ChangeMobileSubscriber. It registers the Disposable and shows loading first, then forwards the
 * CheckVerCode to onCheckVerCode and prompts on failure.
 */
package com.belvaren.zqzx.ui.mine.registerNew.bindPhone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.config.ApiSubscriber;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.CheckVerCode;

import io.reactivex.disposables.Disposable;

public class OneClickBindSubscriber extends ApiSubscriber<CheckVerCode> {

    private final BindPhonePresenter presenter;

    public OneClickBindSubscriber(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doNext(CheckVerCode bean) {
        // StatefulView is the lambda's parameter, meaning the view instance. It is not the
        // imported type used by the method references below.
        BindPhonePresenter.handleOneClickBindSuccess(presenter, StatefulView -> StatefulView.onCheckVerCode(bean));
    }

    @Override
    public void doError(@NonNull ApiException e) {
        // Unlike ChangeMobileSubscriber, every error, API or not, shows the request_failed prompt.
        // The loading dialog is not hidden here; onPostExecute hides it.
        super.doError(e);
        BindPhonePresenter.promptOneClickBindError(presenter, StatefulView -> StatefulView.showPromptMsg(BindPhonePresenter.getStringForOneClick(presenter, R.string.request_failed)));
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        BindPhonePresenter.hideOneClickBindLoading(presenter, StatefulView::hideLoadingDialog);
    }

    @Override
    public void onPreExecute(@Nullable Disposable disposable) {
        super.onPreExecute(disposable);
        if (disposable != null) {
            BindPhonePresenter.getOneClickBindDisposables(presenter).add(disposable);
        }
        BindPhonePresenter.showOneClickBindLoading(presenter, StatefulView::showLoadingDialog);
    }

}
