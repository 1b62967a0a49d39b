/*
 * Runs two one-click phone requests through PaperService: a login with a verify token and a
 * mobile-number binding. Their results go to OneKeyLoginUtils and OneKeyBindUtils respectively.
 * Both calls reuse one params map, so each call first sets or removes the keys it needs before
 * sending. Login results are switched to the main thread by a scheduler transformer, while binding
 * results are moved to the UI thread by hand in doNext.
 */
package app.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.android.logger.Logger;
import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.CheckVerCode;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.util.ClipboardUtils;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import app.lifecycle.ToastUtils;
import app.util2.ActivityUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OneClickLoginPresenter extends BasePresenter<OneClickContract.OneClickView> implements OneClickContract.OneClickPresenter {

    /**
     * Shared by both calls. Keys set only by bindMobile, userId and verType, are removed
     * from requests where they do not apply.
     */
    public Map<String, String> params = new HashMap<>();

    public OneClickLoginPresenter(OneClickContract.OneClickView mView) {
        super(mView);
    }

    /**
     * 通过一键登录的verifyToken登录
     * @param verifyToken
     */
    public void loginWithVerifyToken (String verifyToken) {
        // Removing userId and verType matters after a bindMobile call. For example, after
        // bindMobile("t1", "1", "42") the map holds userId 42 and verType 5, and without these
        // removals a login would still send both; here only verToken remains.
        params.put("verToken", verifyToken);
        params.remove("userId");
        params.remove("verType");
        Logger.e("oneClickLogin");
        PaperService service = RetrofitUtil2.getInstance().getService(PaperService.class);
        // A response whose isSuccess is false becomes an ApiException marked as an API error, so
        // it goes to doError and toasts the server's desc instead of reaching doNext. Its code
        // string is parsed as the integer error code.
        service.oneClickLogin(params).map(code -> {
            if (!code.isSuccess()) {
                ApiException apiException = new ApiException(Integer.parseInt(code.getCode()), code.getDesc());
                apiException.setApi(true);
                throw apiException;
            }
            return code;
        }).compose(RxUtils.ioToMainThreadScheduler()).subscribe(new ApiSubscriber<CheckVerCode>() {

            @Override
            public void onPreExecute(@Nullable Disposable disposable) {
                super.onPreExecute(disposable);
                if (disposable != null) {
                    mCompositeDisposable.add(disposable);
                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                OneKeyLoginUtils.endLogin();
            }

            @Override
            public void doNext(CheckVerCode checkVerCode) {
                Logger.e("onNext ,checkVerCode:" + checkVerCode.getData().getUserInfo());
                OneKeyLoginUtils.handleCheckResult(checkVerCode);
            }

            @Override
            public void doError(@NonNull ApiException apiException) {
                super.doError(apiException);
                if (apiException.isApi()) {
                    ToastUtils.showToast(apiException.getMessage());
                } else
                    ToastUtils.showToast(ActivityUtils.getApp().getString(R.string.s6));
                OneKeyLoginUtils.dismissAfterDelay();
            }
        });
    }

    public void bindMobile(String verifyToken, String bindMobileType, String userId) {
        params.put("verToken", verifyToken);
        params.put("userId", userId);
        // verType "5" is added for every type except "0". For "0", it is removed.
        if (!TextUtils.equals(bindMobileType, "0")) {
            params.put("verType", "5");
        } else {
            params.remove("verType");
        }
        PaperService service = RetrofitUtil2.getInstance().getService(PaperService.class);
        // No scheduler transformer is composed here, unlike in the login call, so doNext hands its
        // result to the UI thread itself through runOnUiThread.
        service.oneClickBindMobile(params).subscribe(new ApiSubscriber<CheckVerCode>() {

            @Override
            public void onPreExecute(@Nullable Disposable disposable) {
                super.onPreExecute(disposable);
                if (disposable != null) {
                    mCompositeDisposable.add(disposable);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onLoginCallbackDone is called from both onComplete and doError, so the binding
                // flow is closed on either outcome.
                OneKeyBindUtils.onLoginCallbackDone();
            }

            @Override
            public void doNext(CheckVerCode checkVerCode) {
                ClipboardUtils.runOnUiThread(() -> OneKeyBindUtils.handleCheckVerCodeResult(checkVerCode));
            }

            @Override
            public void doError(ApiException apiException) {
                super.doError(apiException);
                // For API errors this method only signals onLoginCallbackDone; other failures also
                // show the s6 toast and report onBindFailed.
                if (!apiException.isApi()) {
                    ToastUtils.showToast(ActivityUtils.getApp().getString(R.string.s6));
                    OneKeyBindUtils.onBindFailed();
                }
                OneKeyBindUtils.onLoginCallbackDone();
            }
        });
    }
}
