/*
 * Receives the change-mobile response started by BindPhonePresenter.changeMobile2 and turns each
 * stage into a view call on that presenter. Before the request it registers the Disposable and
 * shows a loading dialog. It then hands the CheckVerCode to the view, and it hides the dialog on
 * either error or completion.
 */
package com.belvaren.zqzx.ui.mine.registerNew.bindPhone;

import androidx.annotation.Nullable;

import api.config.ApiSubscriber;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.CheckVerCode;

import io.reactivex.disposables.Disposable;

public class ChangeMobileSubscriber extends ApiSubscriber<CheckVerCode> {

    private final BindPhonePresenter presenter;

    public ChangeMobileSubscriber(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doNext(CheckVerCode bean) {
        // StatefulView here is the lambda's parameter, meaning the view instance. It is not the
        // imported type that the method references below use.
        BindPhonePresenter.handleChangeMobileSuccess(presenter, StatefulView -> StatefulView.onCheckVerCode(bean));
    }

    @Override
    public void doError(ApiException e) {
        // The super call runs first for every error, but only non-API failures get the generic
        // request_failed prompt. The loading dialog is hidden in both cases, because an Rx stream
        // that ends in error never reaches onComplete.
        super.doError(e);
        if (!e.isApi()) {
            BindPhonePresenter.promptChangeMobileError(presenter, StatefulView -> StatefulView.showPromptMsg(BindPhonePresenter.getStringForChangeMobile(presenter, R.string.request_failed)));
        }
        BindPhonePresenter.hideChangeMobileLoadingOnError(presenter, StatefulView::hideLoadingDialog);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        BindPhonePresenter.hideChangeMobileLoadingOnComplete(presenter, StatefulView::hideLoadingDialog);
    }

    @Override
    public void onPreExecute(@Nullable Disposable disposable) {
        // The Disposable may be null. When present, it joins the presenter's CompositeDisposable
        // so the request is held with the presenter's other subscriptions.
        super.onPreExecute(disposable);
        if (disposable != null) {
            BindPhonePresenter.getChangeMobileDisposables(presenter).add(disposable);
        }
        BindPhonePresenter.showChangeMobileLoading(presenter, StatefulView::showLoadingDialog);
    }

}
