/*
 * Shows view only on a mobile connection and otherwise sets it GONE, unless the view started out
 * not visible.
 */
package netchange.proxy;

import android.view.View;

import com.belvaren.zqzx.lib.network.NetUtils;

/**
 * 是否隐藏{@link #view}本身
 */
public class NetVisibilityProxy implements NetChangeHelper.Proxy {

    public final View view;
    public final boolean hideType;

    public NetVisibilityProxy(Object... args) {
        view = (View) args[0];
        // Read once at construction: a view that is not VISIBLE then stays GONE on every refresh.
        hideType = view.getVisibility() != View.VISIBLE;
    }

    @Override
    public void refresh() {
        boolean real = !hideType && NetUtils.isMobileConnected();
        view.setVisibility(real ? View.VISIBLE : View.GONE);
    }
}
