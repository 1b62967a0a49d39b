/*
 * Drives the phone verification-code flow: requestVerCode asks the server for a code,
 * checkVerCode2 submits the code the user entered, and loadWelcomeInfo fetches welcome data into
 * AppPrefs. Each request is built from the shared params map, goes through RetrofitUtil2's
 * PaperService with the RxUtils scheduler transform, and is handed to a subscriber. The static
 * helpers give GetVerCodeSubscriber and CheckVerCodeSubscriber access to viewCall, getString and
 * the presenter's CompositeDisposable, so every request subscription lands in that one container.
 */
package login.verify;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import crash.RxUtils;

import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.Vericodek;
import com.belvaren.zqzx.bean.WelcomeInfo;
import com.belvaren.zqzx.network.ApiResult;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.util.TokenSigner;

import app.prefs.AppPrefs;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import mvp.ViewAction;

import api.config.RetrofitUtil2;
import api.config.ApiSubscriber;

public class VerifyPresenter<V extends VerifyContract.VerifyView> extends BasePresenter<V> {

    /**
     * Both requests share this map and neither clears it. A key put by one call, such as security
     * from requestVerCode, is still present when checkVerCode2 sends the map.
     */
    public Map<String, String> params = new HashMap<>();

    public VerifyPresenter(V view) {
        super(view);
    }

    // 供验证码请求的订阅者访问视图、字符串资源和订阅容器
    public static void dispatchCodeResult(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static CompositeDisposable getCodeDisposables(VerifyPresenter presenter) {
        // Returns the same container as getCheckDisposables and getWelcomeDisposables.
        return presenter.mCompositeDisposable;
    }

    public static void showCheckLoading(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static void hideCheckLoadingOnError(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static void showCheckError(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static void hideCheckLoading(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static String getCheckErrorString(VerifyPresenter presenter, int resId) {
        return presenter.getString(resId);
    }

    public static void showCodeLoading(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static void showCodeError(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static void hideCodeLoadingOnError(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static void hideCodeLoading(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static String getCodeErrorString(VerifyPresenter presenter, int resId) {
        return presenter.getString(resId);
    }

    public static CompositeDisposable getWelcomeDisposables(VerifyPresenter presenter) {
        return presenter.mCompositeDisposable;
    }

    public static void dispatchCheckResult(VerifyPresenter presenter, ViewAction action) {
        presenter.viewCall(action);
    }

    public static CompositeDisposable getCheckDisposables(VerifyPresenter presenter) {
        return presenter.mCompositeDisposable;
    }

    public void sendTestVericodek() {
        Vericodek vericodek = new Vericodek();
        vericodek.setVericodek("YOUR_VERICODEK");
        // Passes a Vericodek holding a fixed string to the view through viewCall, without any
        // network request.
        viewCall(v -> v.showVericodek(vericodek));
    }

    /**
     * 请求验证码
     */
    public void requestVerCode(String verType, String phoneNumber, String vericodek, String codeType, String gCode, String nvcVal) {
        params.put("mobile", phoneNumber);
        params.put("verType", verType);
        String signedToken = TokenSigner.buildSignedToken();
        // An empty signed token starts loadWelcomeInfo as a separate request. The current request
        // does not wait for it and is sent with security set to that empty value.
        if (TextUtils.isEmpty(signedToken)) {
            loadWelcomeInfo();
        }
        params.put("security", signedToken);
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getVerCode(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new GetVerCodeSubscriber(this));
    }

    public final void loadWelcomeInfo() {
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getLoading()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<ApiResult<WelcomeInfo>>() {
                    @Override
                    public void doNext(ApiResult<WelcomeInfo> welcomeInfoApiResult) {
                        // A null result or null data leaves the stored welcome info unchanged.
                        if (welcomeInfoApiResult != null && welcomeInfoApiResult.getData() != null) {
                            AppPrefs.setWelcomeInfo(welcomeInfoApiResult.getData());
                        }
                    }

                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        if (disposable != null) {
                            // The anonymous subscriber reaches the composite through the same
                            // static helper style as the verification subscribers.
                            getWelcomeDisposables(VerifyPresenter.this).add(disposable);
                        }
                    }
                });
    }

    /**
     * verCode is added next to the mobile and verType keys; gCode, codeType and nvcVal are not put
     * into params.
     */
    public void checkVerCode2(String verType, String phoneNumber, String verCode, String gCode, String codeType, String nvcVal) {
        params.put("mobile", phoneNumber);
        params.put("verType", verType);
        params.put("verCode", verCode);
        // CheckVerCodeSubscriber reports both success and failure of this request to the view.
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .checkVerCode(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new CheckVerCodeSubscriber(this));

    }
}
