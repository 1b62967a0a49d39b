/*
 * Implements NetStateListener by only logging each network event's name. Subclasses can override
 * single callbacks. @CallSuper requires each override to call super, so these log lines stay.
 */
package api.config;

import androidx.annotation.CallSuper;

import cn.bratetia.android.logger.Logger;

/**
 * 网络状态适配器。
 */
public class NetStateAdapter implements NetStateListener {

    @Override
    @CallSuper
    public void onNetDisconnect() {
        Logger.INSTANCE.log("onNetDisconnect");
    }

    @Override
    @CallSuper
    public void onUnknownConnect() {
        Logger.INSTANCE.log("onUnknownConnect");
    }

    @Override
    @CallSuper
    public void onMobileConnect() {
        Logger.INSTANCE.log("onMobileConnect");
    }

    @Override
    @CallSuper
    public void onWifiConnect() {
        Logger.INSTANCE.log("onWifiConnect");
    }
}
