/*
 * Sends a nickname edit to the server and reports back to the view. submitNickName posts the
 * caller's map through PaperService.userEdit, turns an unsuccessful MineUsers response into an
 * ApiException, and subscribes a SetNickNameObserver. At the start, the observer adds its
 * Disposable to mCompositeDisposable and shows the loading dialog. It passes a successful result
 * to onNickNameSet; on error it shows either the server's message or string s6, then hides the
 * dialog.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNickName;

import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

/**
 * <pre>
 *    desc   : (注册设置昵称解决方案)
 * </pre>
 */
public class SetNickNamePresenter extends BasePresenter<SetNickNameContract.View2> implements SetNickNameContract.Presenter {

    public SetNickNamePresenter(SetNickNameContract.View2 view) {
        super(view);
    }

    public void submitNickName(Map<String, Object> requestParams) {
        RetrofitUtil2.getInstance().getService(PaperService.class).userEdit(requestParams).
                compose(crash.RxUtils.<MineUsers>ioToMainThreadScheduler()).
                map(users -> {
                    // Marking the exception with setApi(true) is what makes doError show the
                    // server's desc rather than the generic s6 text.
                    if (!users.isSuccess()) {
                        ApiException apiException = new ApiException(Integer.parseInt(users.getCode()), users.getDesc());
                        apiException.setApi(true);
                        throw apiException;
                    }
                    return users;
                }).subscribe(new SetNickNameObserver());
    }

    /**
     * <pre>
     *    desc   : (注册设置昵称订阅者)
     * </pre>
     */
    public class SetNickNameObserver extends ApiSubscriber<MineUsers> {

        @Override
        public void doNext(MineUsers users) {
            SetNickNamePresenter.this.viewCall(view -> view.onNickNameSet(users));
        }

        @Override
        public void doError(ApiException e) {
            super.doError(e);
            SetNickNamePresenter.this.viewCall(view -> view.showPromptMsg(e.isApi() ? e.getMessage() : SetNickNamePresenter.this.getString(R.string.s6)));
            SetNickNamePresenter.this.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPostExecute() {
            super.onPostExecute();
            SetNickNamePresenter.this.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPreExecute(@Nullable Disposable d) {
            super.onPreExecute(d);
            // The Disposable is tracked only when one is given; the loading dialog is shown either
            // way.
            if (d != null) {
                SetNickNamePresenter.this.mCompositeDisposable.add(d);
            }
            SetNickNamePresenter.this.viewCall(StatefulView::showLoadingDialog);
        }
    }
}
