/*
 * Sends a new password to the server and reports the outcome to the view. submitPassword puts the
 * password under "pwd" in a request map, posts it through PaperService.postPwd, turns an
 * unsuccessful response into an ApiException, and subscribes a SetNewPasswordObserver. At the
 * start, the observer adds its Disposable to the presenter's mCompositeDisposable and shows a
 * loading dialog. It then either passes the BaseInfo to onPasswordSet, or shows an error prompt
 * and hides the dialog.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNewPassword;

import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

/**
 * <pre>
 *    desc   : (设置新密码解决方案)
 * </pre>
 */
public class SetNewPasswordPresenter extends BasePresenter<SetNewPasswordContract.View2> implements SetNewPasswordContract.Presenter {
    /**
     * Kept for the presenter's lifetime, so each submit overwrites the "pwd" entry, and any other
     * entries put in from outside are sent along with it.
     */
    public Map<String, String> requestParams = new HashMap<>();

    public SetNewPasswordPresenter(SetNewPasswordContract.View2 view) {
        super(view);
    }

    public void submitPassword(final String password, final String handleType) {
        requestParams.put("pwd", password);
        RetrofitUtil2.getInstance().getService(PaperService.class).postPwd(requestParams).
                compose(crash.RxUtils.<BaseInfo>ioToMainThreadScheduler()).
                map(baseInfo -> {
                    // A response that reports failure becomes an ApiException flagged as an API
                    // error, so doError shows the server's own message instead of the generic s6
                    // string.
                    if (!baseInfo.isSuccess()) {
                        ApiException apiException = new ApiException(Integer.parseInt(baseInfo.getCode()), baseInfo.getDesc());
                        apiException.setApi(true);
                        throw apiException;
                    }
                    return baseInfo;
                }).subscribe(new SetNewPasswordObserver());
    }

    /**
     * <pre>
     *    desc   : (设置新密码订阅者)
     * </pre>
     */
    public class SetNewPasswordObserver extends ApiSubscriber<BaseInfo> {

        @Override
        public void doNext(BaseInfo baseInfo) {
            SetNewPasswordPresenter.this.viewCall(view -> view.onPasswordSet(baseInfo));
        }

        @Override
        public void doError(ApiException e) {
            super.doError(e);
            SetNewPasswordPresenter.this.viewCall(view -> view.showPromptMsg(e.isApi() ? e.getMessage() : SetNewPasswordPresenter.this.getString(R.string.s6)));
            SetNewPasswordPresenter.this.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPostExecute() {
            super.onPostExecute();
            SetNewPasswordPresenter.this.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPreExecute(@Nullable Disposable d) {
            super.onPreExecute(d);
            if (d != null) {
                SetNewPasswordPresenter.this.mCompositeDisposable.add(d);
            }
            SetNewPasswordPresenter.this.viewCall(StatefulView::showLoadingDialog);
        }
    }
}
