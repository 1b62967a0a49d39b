/*
 * Keeps a network-dependent hint in step with connectivity. A NetChangeHelper wraps one Proxy and
 * calls its refresh when the helper is registered, unregistered, bound, or told of a mobile or
 * Wi-Fi connection, unless hidden is set. An invisible PlaceholderView, which bind inserts beside
 * the target view, ties registration with the App listener list to the view lifecycle. Attaching
 * that placeholder to a window registers its helper, and detaching it unregisters the helper.
 * ProxyFactory picks the concrete Proxy by class and passes the constructor arguments through.
 * Call a setVideo method before bind so that hidden and the size text are ready.
 */
package netchange.proxy;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.NetworkStateListener;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;

public class NetChangeHelper implements NetworkStateListener {


    /**
     * Text that bindSizeText writes into the R.id.video_size view; a null value leaves that view
     * untouched.
     */
    public String videoSize;
    /**
     * When true, refresh is skipped and bind sets the target view GONE; only the setVideo methods
     * set it.
     */
    public boolean hidden;

    public static void attach(NetChangeHelper helper) {
        helper.register();
    }

    public static void detach(NetChangeHelper helper) {
        helper.unregister();
    }

    /**
     * 缺少这种桥接的垫片View，不能监听网络环境的变化。
     */
    public final void insertPlaceholder(View v) {
        // Only the siblings of v are searched, so each parent holds at most one placeholder; a v
        // with no parent gets no placeholder at all.
        ViewGroup vp = (ViewGroup) v.getParent();
        for (int i = 0; vp != null && i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i) instanceof PlaceholderView) {
                PlaceholderView placeholder = (PlaceholderView) vp.getChildAt(i);
                // A reused placeholder that is already in a window has its old helper registered,
                // so that helper is swapped out for this one here. A placeholder not yet attached
                // just takes the new helper, which is then registered on attach.
                if (placeholder.getWindowToken() != null && placeholder.helper != this) {
                    detach(placeholder.helper);
                    attach(this);
                }
                placeholder.helper = this;
                return;
            }
        }
        if (vp != null) {
            vp.addView(new PlaceholderView(v.getContext(), this));
        }
    }

    /**
     * The parameter decides, not the field; every caller here passes the field hidden.
     */
    public final void updateVisibility(boolean hidden) {
        if (!hidden) {
            proxy.refresh();
        }
    }

    public final void register() {
        App.addNetChangeListener(this);
        updateVisibility(hidden);
    }

    public final void unregister() {
        App.removeNetChangeListener(this);
        updateVisibility(hidden);
    }

    public final void bindSizeText(View v) {
        TextView sizeText = v.findViewById(R.id.video_size);
        if (sizeText != null && videoSize != null) {
            sizeText.setText(videoSize);
        }
    }

    public NetChangeHelper setVideoInfo(ListContObject bean) {
        // Example: a bean size of "12 MB" is used as is. An empty size falls back to
        // getVideos().getVideoSize(). With no videos the size is null, which setVideoSize turns
        // into hidden = true.
        String videoInfo =
            !TextUtils.isEmpty(bean.getVideoSize())
                ? bean.getVideoSize()
                : bean.getVideos() != null ? bean.getVideos().getVideoSize()
                    : null;
        return setVideoSize(videoInfo);
    }

    public NetChangeHelper setVideoSize(String videoSize) {
        this.videoSize = videoSize;
        this.hidden = TextUtils.isEmpty(videoSize);
        return this;
    }

    /**
     * Unlike setVideoSize, visibility comes from isShow here, so an empty size can still be shown.
     */
    public NetChangeHelper setVideoSizeAndShow(String videoSize, boolean isShow) {
        this.videoSize = videoSize;
        this.hidden = !isShow;
        return this;
    }

    /**
     * Order matters here. The placeholder goes in first so the helper registers once the parent is
     * in a window. Then the size text is filled and, unless hidden, the proxy refreshes. A hidden
     * helper sets v to GONE, while a shown one leaves v's visibility as it was.
     */
    public void bind(View v) {
        insertPlaceholder(v);
        bindSizeText(v);
        updateVisibility(hidden);
        if (hidden) {
            v.setVisibility(View.GONE);
        }
    }

    public final Proxy proxy;

    public NetChangeHelper(Proxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onMobileConnect() {
        updateVisibility(hidden);
    }

    @Override
    public void onWifiConnect() {
        updateVisibility(hidden);
    }

    /**
     * Losing every connection triggers no refresh, so the views keep the state set by the last
     * connection.
     */
    @Override
    public void onNetAllDisconnect() {
    }


    /**
     * Creates a helper whose proxy is built from the given proxy class.
     */
    public static class ProxyFactory {

        public Class proxyClass;

        public ProxyFactory(Class clazz) {
            this.proxyClass = clazz;
        }

        public static ProxyFactory of(Class clazz) {
            return new ProxyFactory(clazz);
        }

        /**
         * Classes are matched by name, and args are passed unchanged to the proxy's constructor.
         * Any class not listed throws, even if it implements Proxy.
         */
        public NetChangeHelper build(Object... args) {
            if (proxyClass.getName().equals(VideoStartProxy.class.getName())) {
                return create(new VideoStartProxy(args));
            } else if (proxyClass.getName().equals(NextVideoProxy.class.getName())) {
                return create(new NextVideoProxy(args));
            } else if (proxyClass.getName().equals(ViewVisibilityProxy.class.getName())) {
                return create(new ViewVisibilityProxy(args));
            } else if (proxyClass.getName().equals(NetVisibilityProxy.class.getName())) {
                return create(new NetVisibilityProxy(args));
            } else if (proxyClass.getName().equals(VideoSizeProxy.class.getName())) {
                return create(new VideoSizeProxy(args));
            } else {
                throw new IllegalArgumentException(
                    proxyClass.getName() + " must implement NetChangeHelper$Proxy");
            }
        }

        public static NetChangeHelper create(Proxy proxy) {
            return new NetChangeHelper(proxy);
        }
    }

    public interface Proxy {

        void refresh();
    }

    /**
     * Invisible marker that tells its helper when the surrounding layout enters or leaves a
     * window; insertPlaceholder may replace its helper while it is in place.
     */
    public class PlaceholderView extends View {

        public NetChangeHelper helper;


        public PlaceholderView(Context context, NetChangeHelper helper) {
            super(context);
            this.helper = helper;
            setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            attach(helper);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            detach(helper);
        }

        @Override
        public void onDraw(Canvas canvas) {
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Each dimension is capped at the suggested minimum, so the placeholder takes no more
            // than its minimum size and never more than the parent offers.
            final int desiredWidth = Math.min(getSuggestedMinimumWidth(),
                MeasureSpec.getSize(widthMeasureSpec));
            final int desiredHeight = Math.min(getSuggestedMinimumHeight(),
                MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(desiredWidth, desiredHeight);
        }
    }

}
