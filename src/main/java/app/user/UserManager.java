/*
 * Keeps the logged-in user for the process in one static instance, loading it lazily from
 * persistent storage on first access and writing each change back. login and updateUserInfo first
 * reject input with no user id or token; login then stores a new user or, for the same id, falls
 * through to a refresh, while logout wipes cached data, cookies and the stored user. State
 * listeners hear about login and logout, info listeners about refreshes of the same user, and both
 * are held by weak reference so registration does not keep them alive.
 */
package app.user;

import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.android.logger.Logger;

import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.body.UserBody;
import com.belvaren.zqzx.lib.push.ThirdController;
import com.belvaren.zqzx.util.StringUtils;
import com.belvaren.zqzx.util.ValueChecks;

import app.analytics.QuickTrackingHelper;
import app.clean.DataCleaner;
import app.prefs.UserInfoStore;
import app.sdk.AnalyticsHelper;
import state.AppState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class UserManager {

    public interface UserStateListener {
        void userStateChange(boolean isLogin);
    }

    public interface UserInfoListener {
        void onUserInfoUpdated(boolean isTokenChange);
    }

    public final ArrayList<WeakReference<UserStateListener>> stateListeners = new ArrayList<>();
    public final ArrayList<WeakReference<UserInfoListener>> infoListeners = new ArrayList<>();

    public static final UserManager INSTANCE;

    public static ThirdController thirdController;

    static {
        INSTANCE = new UserManager();
        thirdController = new ThirdController(null);
    }

    public static UserManager getInstance () {
        return INSTANCE;
    }

    public UserInfo userInfo;
    /**
     * Set after the first store read so that a missing persisted user is not looked up again;
     * nothing here ever resets it.
     */
    public boolean userChecked;

    /**
     * Returns 0 when nobody is logged in, because the empty id fails Long.parseLong, and also for
     * any id that is not a decimal long.
     */
    public static long getUserIdAsLong () {
        UserManager manager = getInstance();
        try {
            String userId = manager.getUserIdString();
            return Long.parseLong(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static String getUserId2 () {
        UserManager manager = getInstance();
        return manager.getUserIdString();
    }

    @Nullable
    public static UserInfo getUserInfo () {
        UserManager manager = getInstance();
        return manager.getCurrentUserInfo();
    }

    @Nullable
    public static UserBody buildUserBody () {
        UserInfo userInfo = getUserInfo();
        if (null != userInfo) {
            UserBody userBody = new UserBody();
            userBody.setPic(userInfo.getPic());
            userBody.setUserCert(userInfo.getUserCert());
            // The stored id must parse as a long; otherwise NumberFormatException propagates out
            // of this method.
            userBody.setUserId(Long.parseLong(userInfo.getUserId()));
            userBody.setNickname(userInfo.getNickname());
            userBody.setName(userInfo.getName());
            // User type and sex are stored as strings and parsed with a zero fallback.
            userBody.setUserType(StringUtils.parseIntOrZero(userInfo.getUserType()));
            userBody.setFollow(ValueChecks.isCodeNotZero(userInfo.getFollow()));
            userBody.setMobile(userInfo.getMobile());
            userBody.setSex(StringUtils.parseIntOrZero(userInfo.getSex()));

            userBody.setRegisterSource(userInfo.getRegisterSource());
            userBody.setRegisterTime(userInfo.getRegisterTime());
            userBody.setCountry(userInfo.getCountry());
            userBody.setAge(userInfo.getAge());
            userBody.setArea(userInfo.getArea());
            userBody.setCity(userInfo.getCity());
            return userBody;
        }

        return null;
    }

    /**
     * Counts as logged in whenever a user is cached or persisted; the token is not checked here.
     */
    public static boolean isLogin () {
        UserManager manager = getInstance();

        return manager.hasUserInfo();
    }

    public static boolean isCurrentUser (String id) {
        UserManager manager = getInstance();
        return manager.matchesUserId(id);
    }

    public static void registerStateListener (@NonNull UserStateListener listener) {
        getInstance().addStateListener(listener);
    }

    public static void unregisterStateListener (@NonNull UserStateListener listener) {
        getInstance().removeStateListener(listener);
    }

    public static void registerInfoListener (@NonNull UserInfoListener listener) {
        getInstance().addInfoListener(listener);
    }

    public static void unregisterInfoListener (@NonNull UserInfoListener listener) {
        getInstance().removeInfoListener(listener);
    }

    public static void login(@Nullable UserInfo newUserInfo) {

        // A user without an id or a token is not accepted as a login; the rejected object is only
        // logged.
        if (null == newUserInfo
            || TextUtils.isEmpty(newUserInfo.getUserId())
            ||TextUtils.isEmpty(newUserInfo.getToken()))
        {
            Logger.log("New UserInfo --- " + newUserInfo);
            return;
        }

        UserManager manager = getInstance();
        manager.saveUserInfo(newUserInfo);
        // Reached only after saveUserInfo has stored the user, so the device-token report and
        // analytics updates run with the new user in place.
        thirdController.reportDeviceToken(false);

        AnalyticsHelper.instance.refreshCommonProperties();
        AnalyticsHelper.instance.updateAccount();
        QuickTrackingHelper.onUserLogin();
    }

    public static void logout() {
        // Cached data and web cookies go first, then the stored user; clearUserInfo notifies state
        // listeners even if no one was logged in.
        DataCleaner.clear();
        CookieManager.getInstance().removeAllCookie();
        UserManager manager = getInstance();
        manager.clearUserInfo();

        AnalyticsHelper.instance.refreshCommonProperties();
        AnalyticsHelper.instance.updateAccount();
        QuickTrackingHelper.onUserLogout();

    }

    public static void updateUserInfo(UserInfo newUserInfo) {
        if (null == newUserInfo
            || TextUtils.isEmpty(newUserInfo.getUserId())
            ||TextUtils.isEmpty(newUserInfo.getToken()))
        {
            Logger.log("New UserInfo --- " + newUserInfo);
            return;
        }

        UserManager manager = getInstance();
        // Unlike login, this never switches users: refreshUserInfo ignores info whose id differs
        // from the current user or that arrives while logged out.
        manager.refreshUserInfo(newUserInfo);

    }

    public final void addStateListener (UserStateListener listener) {
        stateListeners.add(new WeakReference<>(listener));
    }

    public final void addInfoListener (UserInfoListener listener) {
        infoListeners.add(new WeakReference<>(listener));
    }

    /**
     * Empty string rather than null when logged out, so callers can compare or parse it without a
     * null check.
     */
    public final String getUserIdString() {
        if (hasUserInfo()) {
            return getCurrentUserInfo().getUserId();
        }

        return "";
    }

    public final UserInfo getCurrentUserInfo() {
        // Reads the store only while nothing is cached and no read has happened yet; after
        // clearUserInfo the field stays null, matching the cleared store.
        if (null == userInfo && !userChecked) {
            userInfo = UserInfoStore.getUserInfo();
            userChecked = true;
        }

        return userInfo;
    }

    public final boolean hasUserInfo() {
        return null != getCurrentUserInfo();
    }

    /**
     * False when logged out even if the given id is empty, so an empty id never matches.
     */
    public final boolean matchesUserId(String id) {
        return hasUserInfo()
            && TextUtils.equals(getUserIdString(), id);
    }

    /**
     * Removes only the first matching entry and stops; cleared references elsewhere in the list
     * are left in place.
     */
    public final void removeStateListener (UserStateListener listener) {
        for (Iterator<WeakReference<UserStateListener>> it = stateListeners.iterator(); it.hasNext(); ) {
            WeakReference<UserStateListener> l = it.next();
            if (listener == l.get()) {
                it.remove();
                break;
            }
        }
    }

    public final void removeInfoListener (UserInfoListener listener) {
        for (Iterator<WeakReference<UserInfoListener>> it = infoListeners.iterator(); it.hasNext(); ) {
            WeakReference<UserInfoListener> l = it.next();
            if (listener == l.get()) {
                it.remove();
                break;
            }
        }
    }

    public final void saveUserInfo(@NonNull UserInfo newUserInfo) {
        // Goes through the lazy store load, so a persisted user with this id counts as the same
        // user.
        if (isSameUser(newUserInfo)) {
            refreshUserInfo(newUserInfo);
            return;
        }

        // A different user, or the first login, replaces the cached user outright; only state
        // listeners are called on this path, with true.
        this.userInfo = newUserInfo;

        UserInfoStore.saveUserInfo(newUserInfo);

        //Observer
        for (WeakReference<UserStateListener> ref : stateListeners) {
            UserStateListener l = ref.get();

            if (null != l) {
                l.userStateChange(true);
            }
        }

        // Runs after every state listener has been told about the login.
        AppState.onUserLogin();
    }

    public final void clearUserInfo () {
        this.userInfo = null;
        UserInfoStore.clearUserInfo();

        //Observer
        for (WeakReference<UserStateListener> ref : stateListeners) {
            UserStateListener l = ref.get();
            if (null != l) {
                l.userStateChange(false);
            }
        }
    }

    public final void refreshUserInfo(@NonNull UserInfo newUserInfo) {
        // Ignores the update when logged out or when the ids differ; hasUserInfo loads from the
        // store first, so the userInfo field is set whenever the method continues past here.
        if (!hasUserInfo() || !TextUtils.equals(userInfo.getUserId(), newUserInfo.getUserId())) {
            //check user is logout
            if (!hasUserInfo()) {
                Logger.log("Not Login");
                return ;
            }

            Logger.log("Old UserInfo --- " + userInfo);
            Logger.log("New UserInfo --- " + newUserInfo);
            return ;
        }

        //carry over the three-party login
        newUserInfo.setThreePartyLogin(userInfo.getThreePartyLogin());

        // The three-party flag was just copied onto the incoming object, which modifies the
        // caller's object, so a difference in that field alone counts as no change; equal info is
        // neither saved nor announced.
        if (newUserInfo.equals(userInfo)) {
            return ;
        }

        // Tokens are captured before the field is replaced; listeners get true only when they
        // differ, e.g. old "a" and new "b", and false for equal tokens or both null.
        String oldToken = userInfo.getToken();
        String newToken = newUserInfo.getToken();

        this.userInfo = newUserInfo;

        UserInfoStore.saveUserInfo(newUserInfo);

        //Observer
        for (WeakReference<UserInfoListener> ref : infoListeners) {
            UserInfoListener l = ref.get();

            if (null != l) {
                l.onUserInfoUpdated(!TextUtils.equals(oldToken, newToken));
            }
        }
    }

    /**
     * False when no user is cached or persisted; otherwise only ids are compared, so the same id
     * with a new token still counts as the same user.
     */
    public boolean isSameUser(UserInfo newUserInfo) {
        UserInfo oldUserInfo = getCurrentUserInfo();

        return null != oldUserInfo
            && TextUtils.equals(oldUserInfo.getUserId(), newUserInfo.getUserId());
    }
}
