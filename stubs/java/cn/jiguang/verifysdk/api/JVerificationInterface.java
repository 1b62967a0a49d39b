// Stand-in for JVerification's one-key login: no carrier verification is available here, so every check and login answers "not available".
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static final int CODE_NOT_AVAILABLE = 2016;
    private static final String NOT_AVAILABLE = "one-key login is not available";
    private static boolean auth;
    private static JVerifyUIConfig uiConfig;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }

    /**
     * Fixed false in this stub; JVerification checks whether the current network allows
     * verification.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static boolean isValidePreloginCache(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE, null);
        }
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE, null, null);
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * Empty in this stub; JVerification closes the open login auth page.
     */
    public static void dismissLoginAuthActivity() {
    }
}
