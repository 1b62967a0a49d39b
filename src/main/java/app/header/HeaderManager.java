/*
 * Keeps one process-wide map of request header values for the HTTP layer to read. The values come
 * from device, app, user, location and network data. The first getInstance call builds the
 * singleton, which measures the screen and fills the fixed and changing headers. It then registers
 * with UserManager, so login changes and token updates rewrite the user entries. Callers read
 * either a snapshot from getHeaders or a host-specific view from getHeadersFor. Keys come from the
 * nested HeaderNames constants.
 */
package app.header;

import static app.header.HeaderManager.HeaderNames.*;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.activity.AppActivityManager;
import app.device.DisplayUtils;
import app.prefs.AppPrefs;
import app.user.UserManager;
import app.util.ChannelUtil;
import app.util2.ActivityUtils;

import cn.bratetia.android.logger.Logger;
import cn.bratetia.android.util.NetworkUtil;

import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.util.ClipboardUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HeaderManager implements UserManager.UserStateListener, UserManager.UserInfoListener {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed manager.
     */
    public static volatile HeaderManager instance;

    public final ArrayMap<String, String> headers = new ArrayMap<>();
    /**
     * Set by calling initDeviceId during field setup, before the constructor body runs; deviceId
     * is still null at that moment, so the stored or newly generated id is always assigned.
     */
    public String deviceId = initDeviceId();
    public final String clientType = "04";
    public final String appVersion = "5.1.3";
    public final String userAgent = ClipboardUtils.getUserAgent();
    public final String channel = ChannelUtil.getChannel2();
    public final String subChannel = ChannelUtil.getChannelBase();
    public final String osVersion = Build.VERSION.RELEASE;
    public final String packageName = ActivityUtils.getApp().getPackageName();
    /**
     * Written as width*height text by updateResolution and setResolution; only generateHeaders and
     * setResolution copy it into the header map.
     */
    public volatile String resolution;
    /**
     * Updates only the token entry; with no logged-in user it leaves any existing user id and
     * token headers untouched, whereas updateUserHeaders clears them.
     */
    public final synchronized void refreshToken() {
        UserInfo loginUserInfo = UserManager.getUserInfo();
        if (loginUserInfo != null) {
            putHeader(HEADER_TOKEN, loginUserInfo.getToken());
        }
    }

    /**
     * updateResolution must run first because generateHeaders reads the resolution field, and a
     * null there would make putHeader drop the resolution key. The listeners are registered only
     * after the map is complete.
     */
    public HeaderManager() {
        updateResolution();
        generateHeaders();
        UserManager.registerStateListener(this);
        UserManager.registerInfoListener(this);
    }

    public static HeaderManager getInstance() {
        if (instance == null) {
            synchronized (HeaderManager.class) {
                if (instance == null) {
                    instance = new HeaderManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void userStateChange(boolean login) {
        updateUserHeaders();
    }

    @Override
    public void onUserInfoUpdated(boolean tokenUpdate) {
        // Only token changes touch the map here; other profile updates leave the headers as they
        // are.
        if (tokenUpdate) {
            refreshToken();
        }
    }

    /**
     * Fixed values go in first, then the user, location and network entries, which can also be
     * refreshed later by their own update methods.
     */
    public final void generateHeaders() {
        putHeader(HEADER_UUID, deviceId);
        putHeader(HEADER_CLIENT_TYPE, clientType);
        putHeader(HEADER_UA, userAgent);
        putHeader(HEADER_VERSION, appVersion);
        putHeader(HEADER_CHANNEL, channel);
        putHeader(HEADER_SYSTEM, osVersion);
        putHeader(HEADER_RESOLUTION, resolution);
        putHeader(HEADER_PACKAGE_NAME, packageName);
        Logger.e("generateHeaders , headers:" + headers);

        updateUserHeaders();
        updateLocation();
        updateNetwork();
    }

    /**
     * Returns the stored device UUID, generating and saving a new one when none exists.
     */
    public synchronized String initDeviceId() {
        String newDeviceId = AppPrefs.getUuid();
        if (TextUtils.isEmpty(newDeviceId)) {
            newDeviceId = "Android-" + UUID.randomUUID().toString();
            AppPrefs.setUuid(newDeviceId);
        }
        if (!TextUtils.equals(deviceId, newDeviceId)) {
            deviceId = newDeviceId;
        }
        // The device id preference is written on every call, even when the UUID was already
        // stored.
        AppPrefs.setDeviceId(deviceId);
        return deviceId;
    }

    /**
     * Returns a copy taken under the lock, so later putHeader calls do not show through it.
     */
    public synchronized Map<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    public synchronized Map<String, String> getHeadersFor(String host) {
        // the statistics host receives the sub channel instead of the main channel
        if (TextUtils.equals("appstat.example", host)) {
            Map<String, String> map = new HashMap<>(headers);
            if (subChannel != null) {
                map.put(HEADER_CHANNEL, subChannel);
            } else {
                // With no sub channel, the copy carries no channel header at all rather than
                // falling back to the main one.
                map.remove(HEADER_CHANNEL);
            }
            return map;
        }
        // Other hosts get the live map itself rather than a copy, so later putHeader calls are
        // visible through the returned reference.
        return headers;
    }

    /**
     * Maps the connection type to a one-digit code (WIFI 1, 2G 2, 3G 3, 4G 4); a null type or any
     * other enum value yields 0.
     */
    public final String getNetworkType() {
        NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType();
        if (networkType == null) {
            return "0";
        }
        switch (networkType) {
            case NETWORK_WIFI:
                return "1";
            case NETWORK_2G:
                return "2";
            case NETWORK_3G:
                return "3";
            case NETWORK_4G:
                return "4";
            default:
                return "0";
        }
    }

    /**
     * An empty or null key is ignored, and a null value removes the key so missing data leaves no
     * stale entry. An empty string value is still stored.
     */
    public final void putHeader(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    /**
     * Starts from the DisplayUtils width and height, then prefers the current activity's real
     * display size when its width matches and its height is nonzero. For example, 1080 by 2160
     * from DisplayUtils and a real size of 1080 by 2340 give "1080*2340".
     */
    public synchronized void updateResolution() {
        resolution = DisplayUtils.getScreenWidth(ActivityUtils.getApp()) + "*" + DisplayUtils.getScreenHeight(ActivityUtils.getApp());
        Activity currentActivity = AppActivityManager.getCurrentActivity();
        if (currentActivity != null) {
            Point point = new Point();
            currentActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
            if (point.x == DisplayUtils.getScreenWidth(ActivityUtils.getApp()) && point.y != 0) {
                resolution = point.x + "*" + point.y;
            }
        }
    }

    /**
     * A null id or token from the user removes just that key through putHeader; with no user, both
     * keys are removed.
     */
    public final synchronized void updateUserHeaders() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            putHeader(HEADER_USER_ID, userInfo.getUserId());
            putHeader(HEADER_TOKEN, userInfo.getToken());
        } else {
            headers.remove(HEADER_USER_ID);
            headers.remove(HEADER_TOKEN);
        }
    }

    public synchronized void updateLocation() {
        String location = AppPrefs.getLongitudeLatitudeBackup();
        if (!TextUtils.isEmpty(location)) {
            // the stored value has its two parts in reverse order
            String[] split = location.split("\\*");
            // Two parts are swapped, so "39.9*116.4" is sent as "116.4*39.9". Any other count is
            // sent unchanged, for example "12*", which split turns into one part because trailing
            // empty strings are dropped.
            if (split.length == 2) {
                putHeader(HEADER_LOCATION, split[1] + "*" + split[0]);
            } else {
                putHeader(HEADER_LOCATION, location);
            }
        } else {
            // With no saved location the key is removed, so an earlier value is not sent on.
            headers.remove(HEADER_LOCATION);
        }
    }

    public synchronized void updateNetwork() {
        putHeader(HEADER_NETWORK, getNetworkType());
    }

    /**
     * Sets the field and the header together, for callers that already know the size.
     */
    public synchronized void setResolution(int width, int height) {
        resolution = width + "*" + height;
        putHeader(HEADER_RESOLUTION, resolution);
    }

    /**
     * Header keys, imported statically at the top of the file; each value is the name stored in
     * the map.
     */
    public static class HeaderNames {

        public static final String HEADER_UUID = "cyol-uuid";
        public static final String HEADER_RESOLUTION = "cyol-resolution";
        public static final String HEADER_UA = "cyol-ua";
        public static final String HEADER_SYSTEM = "cyol-system";
        public static final String HEADER_CHANNEL = "cyol-channel";
        public static final String HEADER_CLIENT_TYPE = "cyol-client-type";
        public static final String HEADER_VERSION = "cyol-version";
        public static final String HEADER_LOCATION = "cyol-location";
        public static final String HEADER_NETWORK = "cyol-network";
        public static final String HEADER_USER_ID = "cyol-userId";
        public static final String HEADER_TOKEN = "cyol-token";
        public static final String HEADER_PACKAGE_NAME = "cyol-package-name";
    }

}
