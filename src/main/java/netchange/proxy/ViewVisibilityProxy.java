/*
 * Trades places between two views based on the network, taking the primary view and then the
 * secondary view as constructor arguments.
 */
package netchange.proxy;

import android.view.View;

import com.belvaren.zqzx.lib.network.NetUtils;

/**
 * 根据网络来切换显示primary view还是secondary view。
 */
public class ViewVisibilityProxy implements NetChangeHelper.Proxy {

    public final View secondaryView;
    public final View primaryView;

    public ViewVisibilityProxy(Object... args) {
        primaryView = (View) args[0];
        secondaryView = (View) args[1];
    }

    @Override
    public void refresh() {
        // Whichever view is visible picks the test. From primary, a mobile connection hands over
        // to secondary. From secondary, Wi-Fi hands back to primary. If neither view is VISIBLE,
        // nothing changes.
        if (primaryView.getVisibility() == View.VISIBLE) {
            boolean mobile = NetUtils.isMobileConnected();
            secondaryView.setVisibility(mobile ? View.VISIBLE : View.INVISIBLE);
            primaryView.setVisibility(mobile ? View.INVISIBLE : View.VISIBLE);
        } else if (secondaryView.getVisibility() == View.VISIBLE) {
            boolean mobile = NetUtils.isWifiConnected();
            primaryView.setVisibility(mobile ? View.VISIBLE : View.INVISIBLE);
            secondaryView.setVisibility(mobile ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
