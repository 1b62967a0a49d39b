/*
 * Gates actions behind login and shows third-party login and share buttons only when the matching
 * apps are installed. runAfterLoginWithPreRead runs a Runnable at once when the user is logged in,
 * or stores it with AppState for later. checkLogin clears any stored action and, when the user is
 * logged out, starts the login flow through handlePendingLogin. The static pendingLoginCheck flag
 * chooses between a plain message and one-key login, and is reset to false after each use.
 */
package crash;

import android.content.Context;
import android.view.View;

import app.constants.RouterUtils;

import app.login.OneKeyLoginUtils;

import state.AppState;

import app.user.UserManager;

import app.util2.ActivityUtils;

public class LoginChecker {
    /**
     * 为 true 时，未登录处理直接调用 RouterUtils.showMessage(null)
     */
    public static boolean pendingLoginCheck = false;

    /**
     * 显示登录方式的时候，根据是否有安装判断是否显示这个登录方式
     */
    public static void setLoginButtonsVisibility(View weChatLogin, View qqLogin, View weiboLogin) {
        // These are the WeChat and QQ client package names; GONE hides a button and also frees its
        // layout space.
        weChatLogin.setVisibility(ActivityUtils.isPackageInstalled("com.tencent.mm") ? View.VISIBLE : View.GONE);
        qqLogin.setVisibility(ActivityUtils.isPackageInstalled("com.tencent.mobileqq") ? View.VISIBLE : View.GONE);
    }

    public static void setShareButtonsVisibility(View shareCircleFriend, View shareWeChat) {
        boolean exist = ActivityUtils.isPackageInstalled("com.tencent.mm");
        shareCircleFriend.setVisibility(exist ? View.VISIBLE : View.GONE);
        shareWeChat.setVisibility(exist ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理在登陆之前进行的操作
     * @return 始终返回 false
     */
    public static boolean handlePendingLogin() {
        // When the flag was set by runAfterLoginWithPreRead, only the message is shown; otherwise
        // one-key login starts, with the message and the phone login screen as its two callbacks.
        if (pendingLoginCheck) RouterUtils.showMessage(null);
        else {
            Runnable first = () -> RouterUtils.showMessage(null);
            Runnable second = () -> RouterUtils.openPhoneLogin("");
            OneKeyLoginUtils.startOneKeyLogin(first, second);
        }
        pendingLoginCheck = false;
        return false;
    }

    /**
     * 判断是否登录
     * @return 是否登录的情况
     */
    public static boolean isLoggedIn() {
        return checkLogin(true);
    }

    public static boolean isLoggedInWithContext(Context context) {
        return checkLogin(true);
    }

    public static boolean isLoggedInOrLogin(Context context, boolean needLogin) {
        return checkLogin(needLogin);
    }

    public static boolean isLoggedInWithView(View view) {
      return checkLogin(true);
    }

    public static boolean isLoggedInWithViewOrLogin(View view, boolean needLogin) {
      return checkLogin(needLogin);
    }

    /**
     * needLogin 为 true 时先清除待执行操作，未登录时进入登录处理
     */
    public static boolean checkLogin(boolean needLogin) {
        // Because handlePendingLogin returns false, the result always equals
        // UserManager.isLogin(), and needLogin only adds side effects. E.g. logged out with
        // needLogin true: the pending action is cleared, the login flow starts and false is
        // returned.
        if (needLogin) AppState.clearPendingAction();
        return UserManager.isLogin() || (needLogin && handlePendingLogin());
    }

    public static void runAfterLogin(Context context, Runnable runnable) {
        runAfterLoginDefault(runnable);
    }

    public static void runAfterLoginFromView(View view, Runnable runnable) {
      runAfterLoginDefault(runnable);
    }

    public static void runAfterLoginDefault(Runnable runnable) {
        runAfterLoginWithPreRead(runnable, false);
    }

    /**
     * 根据是否登陆进行操作
     * @param runnable 已登录时执行的操作，否则保存为待执行操作
     * @param preReadNum 写入 pendingLoginCheck 的值
     */
    public static void runAfterLoginWithPreRead(Runnable runnable, boolean preReadNum) {
        // Set before isLoggedIn, whose checkLogin path reads it in handlePendingLogin and then
        // resets it. isLoggedIn also clears the pending action, so the runnable stored below is
        // the one that remains.
        pendingLoginCheck = preReadNum;
        if (isLoggedIn())
            runnable.run();
        else
            AppState.setPendingAction(runnable);
    }
}
