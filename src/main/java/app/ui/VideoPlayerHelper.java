/*
 * Helpers for the inline video player. getVideoHeight derives a 16:9 height from the screen width,
 * and applyVideoSize applies it to player views. dismissVideo handles back presses: it asks
 * VideoUtils first, then shrinks a visible floating player back into its origin view through
 * ViewAnimator2. bindTinyViewToHeader links a tiny player to the nearest PaperClassicsHeader's
 * height changes, and playerCallback gates auto-play on mobile data behind a 4G confirmation.
 * cachedHeight is shared static state: getVideoHeight fills it once and applyVideoSize reads
 * through it, so the height stays fixed at the first-measured width.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.smartrefresh.header.PaperClassicsHeader;
import com.belvaren.zqzx.ui.dialog.video.Warning4GFragment;
import com.bratetia.player.AutoPlayPolicy;
import com.bratetia.player.IPlayerView;
import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.video.PPVideoView;
import com.bratetia.player.view.PPAutoTinyView;

import app.device.DisplayUtils;

import app.util2.ActivityUtils;

import api.config.NetworkUtils;

import sk.VideoUtils;

public class VideoPlayerHelper {
    /**
     * 缓存高度
     */
    public static int cachedHeight;

    /**
     * 获取视频高度
     */
    public static int getVideoHeight() {
        // Zero means not yet computed. A 1080 px wide screen gives 1080 * 9.0 / 16 = 607.5,
        // truncated to 607, and later calls reuse that value.
        if(cachedHeight == 0) {
            cachedHeight = (int) (DisplayUtils.getScreenWidth(ActivityUtils.getApp()) * 9.0 / 16);
        }
        return cachedHeight;
    }

    /**
     * 视频处理特别的-缩小，等特殊处理
     * @return true表示已经执行退出动作
     */
    public static boolean dismissVideo(Context context) {
        // VideoUtils gets first claim on the back press; the floating player is shrunk only when
        // it declines.
        if (VideoUtils.handleBackPress(context)) {
            return true;
        } else {
            if (hideFloatingVideo(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置全局播放器的自动播放策略
     */
    public static void unregisterPlayerCallback() {
        // Installs playerCallback as the global auto-play policy, so auto-play decisions go
        // through its network check.
        MediaPlayerManager.getInstance().setAutoPlayPolicy(playerCallback);
    }

    /**
     * 将目标TinyView绑定到Header的高度变化
     */
    public static void bindTinyViewToHeader(ViewParent parent, PPAutoTinyView atv) {
        // Walks up the parent chain one level per recursive call, scanning each ancestor's direct
        // children. The first PaperClassicsHeader found gets the listener and the walk stops. A
        // null or non-ViewGroup parent ends it with nothing bound.
        if(parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof PaperClassicsHeader) {
                    PaperClassicsHeader paperClassicsHeader = (PaperClassicsHeader) child;
                    paperClassicsHeader.addHeightChangeListener(atv::onHeaderHeightChanged);
                    return;
                }
            }
            bindTinyViewToHeader(viewGroup.getParent(), atv);
        }
    }

    /**
     * 缩小视频播放器
     */
    public static boolean hideFloatingVideo(Context context) {
        // The floating player is found by R.id.pb in the decor view, and its tag must hold the
        // origin View it shrinks back into, as the cast below requires.
        final View tinyView = VideoUtils.getDecorView(context).findViewById(R.id.pb);
        if (tinyView != null && tinyView.getVisibility() == View.VISIBLE) { //找到小视频
            final PPVideoView videoView = tinyView.findViewById(R.id.J5);  //根据ID约定，直接找到视频播放容器
            ViewAnimator2.zoomOutIntoView((View)tinyView.getTag(), tinyView, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Teardown and hiding wait for the shrink animation to end, but the method
                    // returns true at once, so the caller treats the back press as handled while
                    // the animation is still running.
                    videoView.reset();
                    videoView.setFullscreen(false);
                    tinyView.setVisibility(View.INVISIBLE);
                    VideoUtils.exitFullScreen(context);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return true;
        }
        return false;
    }

    /**
     * 应用全屏宽度、固定高度
     */
    public static void applyVideoSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // Views without layout params get fresh ones. In both cases the width is the screen
            // width and the height is the cached 16:9 value.
            layoutParams = new ViewGroup.LayoutParams(
                    DisplayUtils.getScreenWidth(view.getContext()), getVideoHeight());
        } else {
            layoutParams.width = DisplayUtils.getScreenWidth(view.getContext());
            layoutParams.height = getVideoHeight();
        }
        view.setLayoutParams(layoutParams);
    }

    public static final AutoPlayPolicy playerCallback = new AutoPlayPolicy() {
        @Override
        public boolean shouldShowDialog(IPlayerView playerView) {
            if(playerView == null) return false;
            return Warning4GFragment.showIfNeeded(playerView);
        }

        @Override
        public boolean isAutoPlayAllowed() {
            // On mobile data, auto-play follows the 4G confirmation flag kept by
            // Warning4GFragment; every other network allows it.
            if(NetworkUtils.isMobileNetwork(App.appContext)) {  //4g网络
                return Warning4GFragment.confirmed4G;
            } else {    //非移动网络均返回允许
                return true;
            }
        }

        @Override
        public boolean isAutoPlayClosed() { //自动播放没被关闭
            return false;
        }
    };
}
