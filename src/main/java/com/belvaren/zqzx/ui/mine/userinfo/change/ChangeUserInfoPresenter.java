/*
 * Sends one profile-field edit to the server and reports the result to the edit screen. submitEdit
 * posts the form through PaperService.userEdit on the io-to-main-thread scheduler. A response
 * whose isSuccess is false is turned into an ApiException marked as coming from the API, and a
 * SubmitObserver is subscribed. The observer adds its Disposable to mCompositeDisposable and shows
 * the loading dialog. On success it shows a toast and calls onSubmitSuccess; on error it hides the
 * loading dialog and shows a message.
 */
package com.belvaren.zqzx.ui.mine.userinfo.change;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import app.lifecycle.ToastUtils;

public class ChangeUserInfoPresenter extends BasePresenter<NameAddressSignContract.NameAddressSignView> implements NameAddressSignContract.NameAddressSignPresenter {
    public ChangeUserInfoPresenter(NameAddressSignContract.NameAddressSignView view) {
        super(view);
    }

    @Override
    public void submitEdit(Map<String, Object> form) {
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .userEdit(form)
                .compose(RxUtils.ioToMainThreadScheduler())
                // an unsuccessful response is turned into an ApiException
                .map(mineUsers -> {
                    if (!mineUsers.isSuccess()) {
                        // The response code string is parsed to an int for the exception code, and
                        // the description becomes its message. setApi(true) marks it so doError
                        // shows this server text.
                        ApiException ex = new ApiException(Integer.parseInt(mineUsers.getCode()), mineUsers.getDesc());
                        ex.setApi(true);
                        throw ex;
                    }

                    return mineUsers;
                }).subscribe(new SubmitObserver());
    }

    public class SubmitObserver extends ApiSubscriber<MineUsers> {

        @Override
        public void doNext(MineUsers o) {
            ToastUtils.showMessage("提交成功，修改将于审核通过后生效");
            // Calls the view only through viewCall, which hands it the bound view.
            ChangeUserInfoPresenter.this.viewCall(NameAddressSignContract.NameAddressSignView::onSubmitSuccess);
        }

        @Override
        public void doError(@NonNull ApiException e) {
            super.doError(e);
            ChangeUserInfoPresenter.this.viewCall(StatefulView::hideLoadingDialog);
            ChangeUserInfoPresenter.this.viewCall(view -> {
                // Failures marked as API errors show the server's description. Any other error
                // shows string s6.
                String msg = e.isApi() ? e.getMessage() : ChangeUserInfoPresenter.this.getString(R.string.s6);
                view.showPromptMsg(msg);
            });
        }

        @Override
        public void onPostExecute() {
            super.onPostExecute();
            // The loading dialog is hidden here as well as in doError.
            ChangeUserInfoPresenter.this.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPreExecute(@Nullable Disposable d) {
            super.onPreExecute(d);
            if (d != null) {
                // Added to the presenter's composite so it can be disposed along with the
                // presenter's other subscriptions.
                ChangeUserInfoPresenter.this.mCompositeDisposable.add(d);
            }
            ChangeUserInfoPresenter.this.viewCall(StatefulView::showLoadingDialog);
        }
    }
}
