/*
 * Base screen for signing in with, or binding, a third-party platform account. startLogin or
 * startBind stores the platform name and mode in platformName and isLogin, then asks
 * PlatformAuthorizer for authorization with the shared listener. On success the listener builds a
 * parameter map from the platform's stored data. In login mode that map goes to the presenter,
 * whose answer returns through onLoginResult and then handleUserInfo; in bind mode it goes to
 * onAuthDataReady. Cancel and error show a toast, call onAuthFailed and hide the loading dialog,
 * and subclasses supply handleUserInfo and may override the two empty hooks.
 */
package com.belvaren.zqzx.ui.mine.auth;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.bean.MineUsersData;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.util.ClipboardUtils;

import app.lifecycle.ToastUtils;

import share.PlatformAuthorizer;

import java.util.HashMap;
import java.util.Map;

public abstract class PlatformAuthFragment extends BaseFragment implements AuthContract.AuthView
{
    public static String TAG5 = "PlatformAuthFragment";
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_NAME = "name";
    public static final String KEY_PIC = "pic";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_OAUTH_TYPE = "oauthType";

    /**
     * Read by the listener only when authorization finishes: true sends the map to the presenter
     * for login, false hands it to onAuthDataReady.
     */
    public boolean isLogin;
    /**
     * Sent as oauthType in the request and written onto the returned user info after login.
     */
    public String platformName;

    public PlatformAuthPresenter presenter;

    public PlatformAuthorizer authorizer = new PlatformAuthorizer();

    /**
     * The listener reads isLogin and platformName when its callback arrives, so setPlatform must
     * run before authorize, and a later start overwrites the mode an earlier request will see.
     */
    public PlatformActionListener authListener = new PlatformAuthListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter is created here, so presenter stays null until onCreate and the login path
        // cannot be used before then.
        presenter = new PlatformAuthPresenter(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Hides a loading dialog still showing when the screen stops, such as the one opened by
        // the login request.
        hideLoadingDialog();
    }

    /**
     * Gets the login outcome, where users, its data or its user info may each be null, so
     * implementations must handle those cases.
     */
    public abstract void handleUserInfo(MineUsers users);


    public void setPlatform(String platformName, boolean isLogin)
    {
        this.isLogin = isLogin;
        this.platformName = platformName;
    }

    /**
     * Final so every flow goes through PlatformAuthorizer with the shared listener; the result
     * arrives later in that listener, not as a return value.
     */
    public final void authorize(String platformName)
    {

        authorizer.requestAuth(platformName, authListener);
    }

    /**
     * 开始绑定，授权完成后回调onAuthDataReady()
     */
    public void startBind(String platformName)
    {
        setPlatform(platformName, false);
        authorize(platformName);
    }

    /**
     * 开始登录，授权完成后发起登录请求，结果回调onLoginResult()
     */
    public void startLogin(String platformName)
    {
        setPlatform(platformName, true);
        authorize(platformName);
    }


    /**
     * 绑定授权成功，即拿到第三方平台返回的数据用于绑定到本地账户
     *
     * @param accreditParam 第三方平台返回的授权参数
     */
    public void onAuthDataReady(Map<String, Object> accreditParam)
    {

    }

    /**
     * Empty hook, called inside the runOnUiThread block after a cancel or error and before the
     * loading dialog is hidden.
     */
    public void onAuthFailed()
    {

    }

    @Override
    public void onLoginResult(MineUsers users)
    {
        // The platform name is written only when users, its data and its user info are all
        // present; handleUserInfo runs in every case, even with null.
        if (users != null)
        {
            MineUsersData data = users.getData();
            if (data != null)
            {
                UserInfo userInfo=data.getUserInfo();
                if(userInfo!=null){
                    userInfo.setThreePartyLogin(platformName);
                }
            }

        }


        handleUserInfo(users);
    }


    /**
     * Static, so it reaches the fragment only through the field passed to its constructor.
     */
    private static class PlatformAuthListener implements PlatformActionListener
    {
        private final PlatformAuthFragment fragment;

        private PlatformAuthListener(PlatformAuthFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onCancel(Platform platform, int action)
        {
            ClipboardUtils.runOnUiThread(() ->
            {
                ToastUtils.show(R.string.w0);
                fragment.onAuthFailed();
                fragment.hideLoadingDialog();
            });
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> bean)
        {
            ToastUtils.show(R.string.y0);
            // This map is exactly what the login request or onAuthDataReady receives, keyed by the
            // class constants plus otype.
            HashMap<String, Object> params = new HashMap<>();
            params.put(KEY_OAUTH_TYPE, fragment.platformName);
            // 3：登录，1：绑定
            params.put("otype", fragment.isLogin ? "3" : "1");
            params.put(KEY_ACCESS_TOKEN, platform.getDb().getToken());
            params.put(KEY_NAME, platform.getDb().getUserName());
            params.put(KEY_PIC, platform.getDb().getUserIcon());
            params.put(KEY_UID, platform.getDb().getUserId());
            // Gender becomes 2 only when the platform reports "m"; "f", an empty value or null all
            // give 1.
            params.put(KEY_GENDER, TextUtils.equals(platform.getDb().getUserGender(), "m") ? 2 : 1);

            // The login-or-bind choice is made inside this block, so it uses isLogin as it stands
            // when the block runs.
            ClipboardUtils.runOnUiThread(() ->
            {
                if (fragment.isLogin)
                {
                    fragment.presenter.accreditLogin(params);
                }
                else
                {
                    fragment.onAuthDataReady(params);
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable)
        {
            ClipboardUtils.runOnUiThread(() ->
            {
                ToastUtils.show(R.string.x0);
                fragment.onAuthFailed();
                fragment.hideLoadingDialog();
            });
        }
    }
}
