/*
 * Runs third-party login through static state: login records the platform and a logging-in flag,
 * creates the shared presenter if needed and asks PlatformAuthorizer for authorization. When
 * ShareSDK reports success, platformListener builds the request parameters and, on the UI thread
 * and only while the flag is set, calls the presenter, whose success path calls applyLoginUser.
 * That tags the user with the platform name and either signs the user in or, when there is no
 * mobile number, starts the one-key bind flow.
 */
package app.login;

import share.PlatformAuthorizer;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.bean.MineUsersData;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.util.ClipboardUtils;

import app.constants.RouterUtils;
import app.lifecycle.ToastUtils;
import app.user.UserManager;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 第三方登录类
 * </pre>
 */
public class ThirdPartyLogin {
    public static final String KEY_OAUTH_TYPE = "oauthType";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_NAME = "name";
    public static final String KEY_PIC = "pic";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_UID = "uid";
    /**
     * Platform of the current attempt, set by setLoginState and copied onto the returned user in
     * applyLoginUser.
     */
    public static String mPlatformName;
    public static String getPlatformName() {
        return mPlatformName;
    }
    public static boolean mIsLogin;

    public static boolean isLoggingIn() {
        return mIsLogin;
    }
    public static PlatformAuthorizer accountBinder = new PlatformAuthorizer();
    public static AccreditLoginPresenter mPresenter;
    public static AccreditLoginPresenter getPresenter() {
        return mPresenter;
    }
    public static void setLoginState(String platformName, boolean isLogin) {
        mIsLogin = isLogin;
        mPlatformName = platformName;

    }

    /**
     * 第三方登录接口返回处理 绑定手机操作
     */
    public static void applyLoginUser(MineUsers mineUsers) {
        if (mineUsers != null) {
            MineUsersData mineUsersData = mineUsers.getData();
            if (mineUsersData != null) {
                UserInfo userInfo = mineUsersData.getUserInfo();
                if (userInfo != null) {
                    userInfo.setThreePartyLogin(mPlatformName);
                }
            }
        }
        handleUserInfo(mineUsers);
    }

    /**
     * 调用ShareSDK逻辑
     *
     * @param platform 第三方登录平台名字
     */
    public static void authorize(String platform) {
        accountBinder.requestAuth(platform, platformListener);
    }

    public static void login(String platform) {
        if (mPresenter == null) {
            // Created with a null view before the flag is set, so platformListener finds a
            // presenter when login started the attempt.
            mPresenter = new AccreditLoginPresenter(null);
        }
        setLoginState(platform, true);
        authorize(platform);
    }

    public static void handleUserInfo(MineUsers mineUsers) {
        if (mineUsers != null) {
            MineUsersData mineUsersData = mineUsers.getData();
            if (mineUsersData != null) {
                UserInfo userInfo = mineUsersData.getUserInfo();
                if (userInfo != null) {
                    // A user with a mobile number is signed in directly and shown the response's
                    // desc when present; a user without one is sent to the one-key bind flow
                    // instead.
                    if (!TextUtils.isEmpty(userInfo.getMobile())) {
                        UserManager.login(userInfo);
                        if (!TextUtils.isEmpty(mineUsers.getDesc())) {
                            ToastUtils.showToast(mineUsers.getDesc());
                        }
                        OneKeyLoginUtils.endLogin();
                        return;
                    }
                    OneKeyLoginUtils.endLogin();
                    // The two callbacks route to RouterUtils.loginAccount and
                    // RouterUtils.openBindPhoneActivity, each passing the user and the platform
                    // name set in applyLoginUser.
                    OneKeyBindUtils.startOneKeyLogin(
                            () -> RouterUtils.loginAccount("3", userInfo.getThreePartyLogin(), false,
                                    userInfo),//账号登录
                            () -> RouterUtils.openBindPhoneActivity("5", "3",
                                    userInfo.getThreePartyLogin(), false, userInfo), false);
                }
            }
        }
    }

    public static PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {

            ToastUtils.showToastRes(R.string.y0);


            final HashMap<String, Object> map = new HashMap<>();
            map.put(KEY_OAUTH_TYPE, getPlatformName());
            // otype is 3 while a login is in progress and 1 otherwise; gender is 2 for m and 1 for
            // any other or null value.
            map.put("otype", isLoggingIn() ? "3" : "1");
            map.put(KEY_ACCESS_TOKEN, platform.getDb().getToken());
            map.put(KEY_NAME, platform.getDb().getUserName());
            map.put(KEY_PIC, platform.getDb().getUserIcon());
            map.put(KEY_UID, platform.getDb().getUserId());
            map.put(KEY_GENDER, TextUtils.equals(platform.getDb().getUserGender(), "m") ? 2 : 1);

            // The request is only sent if the flag is still set when the posted task runs on the
            // UI thread.
            ClipboardUtils.runOnUiThread(() -> {
                //执行第三方登录
                if (isLoggingIn()) {
                    getPresenter().accreditLogin(map);
                }
            });
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            // Cancel and error only show a toast; neither clears mIsLogin or mPlatformName.
            ClipboardUtils.runOnUiThread(() -> ToastUtils.showToastRes(R.string.w0));
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            ClipboardUtils.runOnUiThread(() -> ToastUtils.showToastRes(R.string.x0));
        }
    };
}
