package share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in with a third-party platform (WeChat, QQ, Weibo) through ShareSDK; the listener gets the
 * platform's user or the failure.
 */
public class PlatformAuthorizer {

    public void requestAuth(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }
}
