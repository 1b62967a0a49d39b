package share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Signs in through a third-party platform (WeChat, QQ, Weibo): the listener gets the user's data or the failure. */
public class PlatformAuthorizer {

    public void requestAuth(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }
}
