/*
 * Static helpers that the video and audio players use to reach the hosting Activity and its
 * window, move a video between small and full-screen views, and answer questions about the device
 * and network. Most methods start from a Context and unwrap it to an Activity or
 * AppCompatActivity, then act on that Activity's window or decor view, so the window-based methods
 * need a Context that leads to an Activity. The currently playing view comes from the
 * MediaPlayerManager singleton and is shared by the pause, reset, back-press and focus helpers.
 * Full-screen changes go to the static fullScreenHandler when one is set, and otherwise toggle
 * window flags and the support action bar. The remaining methods cover view-tree searches, unit
 * conversion, duration formatting and do-nothing listeners.
 */
package sk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetia.player.IPlayerView;
import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.R;
import com.bratetia.player.audio.PPAudioView;
import com.bratetia.player.audio.PPAudioViewGlobal;
import com.bratetia.player.source.PPVideoObject;
import com.bratetia.player.video.PPVideoView;
import com.bratetia.player.video.PPVideoViewCard;
import com.bratetia.player.view.PPAutoTinyView;
import com.bratetia.player.view.VideoFocusView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import callback.AudioStateListener;
import player.PlayerObserver;

import uk.FullScreenHandler;

/**
 * All things related to videos.
 */
public class VideoUtils {

    /**
     * Shared by all callers through setFullScreenHandler. While it is non-null, enterFullScreen
     * and exitFullScreen hand the work to it and skip their own window-flag logic.
     */
    public static FullScreenHandler fullScreenHandler;
    /**
     * Static, so one listener is held for the whole process, and each setListener call replaces
     * the previous one.
     */
    public static StringListener listener;

    /**
     * Asks the MediaPlayerManager singleton for the view it currently drives. Callers here treat a
     * null result as no active player.
     */
    public static IPlayerView getCurrentPlayerView() {
        return MediaPlayerManager.getInstance().getCurrentView();
    }

    /**
     * Looks for a PPVideoView stored as a tag under key R.id.a0 on the decor view, pauses it if it
     * is playing, then takes it out of full screen. Returns true only when such a tag was found,
     * so callers can tell whether anything was stopped.
     */
    public static boolean stopTaggedVideo(Context context) {
        ViewGroup decorViewGroup = getDecorView(context);
        if(decorViewGroup == null) return false;
        Object view = decorViewGroup.getTag(R.id.a0);
        if (view != null && view instanceof PPVideoView) {
            PPVideoView videoView = (PPVideoView) view;
            if (videoView.isPlaying()) {
                videoView.pauseSelf();
            }
            videoView.exitFullscreen();
            return true;
        }
        return false;
    }


    /**
     * Only an audio player reacts; a current video player, or no player at all, makes this a
     * no-op.
     */
    public static void pauseAudioOnLoseFocus(Context context){
        IPlayerView playerView = getCurrentPlayerView();
        if (playerView != null && playerView instanceof PPAudioView) {
            PPAudioView audioView = (PPAudioView) playerView;
            audioView.pauseWhenLoseFocus(context);
        }
    }

    /**
     * Never returns null: a null video, a null HD URL or an empty one all give the empty string.
     */
    public static String getHdUrl(PPVideoObject video) {
        String out = null;
        if (video != null) {
            out = video.getHdurl();
            if (TextUtils.isEmpty(out)) out = "";
        }
        return TextUtils.isEmpty(out) ? "" : out;
    }


    /**
     * 切换到小屏
     * @param src 全屏时的view
     * @param dest 小屏的view
     */
    public static void animateVideoShrink(final PPVideoView src, final PPVideoView dest) {
        // Four 300 ms decelerating animators run in parallel on src: y, x, width and height.
        // Position starts at 0,0, so src is expected to sit at the window's top-left corner, and
        // it ends at dest's window coordinates. Example: shrinking a 1080x1920 full-screen view
        // into a 1080x608 dest at window position (0, 400) moves y from 0 to 400 and height from
        // 1920 to 608, while x and width stay put.
        final int[] widthAnim = new int[]{src.getWidth(), dest.getWidth()};
        int startHeight = src.getHeight();
        int endHeight = dest.getHeight();
        final int[] location = new int[2];
        dest.getLocationInWindow(location);
        final int[] size = new int[]{0, location[1]};
        ValueAnimator yAnimator = ValueAnimator.ofInt(size);
        yAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            src.setY(value);
        });
        yAnimator.setDuration(300);
        yAnimator.setInterpolator(new DecelerateInterpolator());
        yAnimator.start();

        final int[] locationX = new int[]{0, location[0]};
        ValueAnimator xAnimator = ValueAnimator.ofInt(locationX);
        xAnimator.addUpdateListener(animation -> {
            int x = (Integer) animation.getAnimatedValue();
            src.setX(x);

        });

        xAnimator.setDuration(300);
        xAnimator.setInterpolator(new DecelerateInterpolator());
        xAnimator.start();

        ValueAnimator widthAnimator = ValueAnimator.ofInt(widthAnim);
        widthAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // Width and height are pushed through the layout params on each frame, so the view is
            // re-laid out rather than scaled.
            ViewGroup.LayoutParams lp = src.getLayoutParams();
            lp.width = value;
            src.setLayoutParams(lp);
        });

        widthAnimator.setDuration(300);
        widthAnimator.setInterpolator(new DecelerateInterpolator());
        widthAnimator.start();

        ValueAnimator heightAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        heightAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = src.getLayoutParams();
            lp.height = value;
            src.setLayoutParams(lp);
        });

        // Only the height animator has an end listener. All four animators share the same duration
        // and start together, so its end marks the end of the whole move.
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State moves to dest before src is removed from the decor view, so src must be a
                // direct child of the activity's decor view for the removal to take effect.
                src.transferStateTo(dest);
                VideoUtils.getDecorView(src.getContext()).removeView(src);
                // When the shared player reports dest as completed or seeking, dest's bottom bar
                // is made visible.
                if (MediaPlayerManager.getInstance().isCurrentCompleted(dest) || MediaPlayerManager.getInstance().isCurrentSeeking(dest)) {
                    dest.setBottomVisibility(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        heightAnimator.setDuration(300);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.start();
    }

    /**
     * 切换到全屏
     * @param src 小屏的view
     * @param dest 全屏的view
     */
    public static void animateVideoExpand(final PPVideoView src, final PPVideoView dest) {
        // dest grows from src's on-screen box to the full screen. Its params first copy src's
        // size, then x and y run from src's window position to 0, width runs to the screen width
        // and height to the height of dest's parent. Example: a 1080x608 src at window position
        // (0, 400) opening in a 1920-tall parent makes y go from 400 to 0 and height from 608 to
        // 1920 over 300 ms.
        final int[] widthAnim = new int[]{src.getWidth(), getScreenWidth(src.getContext())};
        int startHeight = src.getHeight();
        // dest must already have a parent View, because that parent's height is the animation
        // target.
        int endHeight = ((View) dest.getParent()).getHeight();
        ViewGroup.LayoutParams srcLp = src.getLayoutParams();
        ViewGroup.LayoutParams destLp = dest.getLayoutParams();
        // Only the fields are copied here; the first width or height frame applies them through
        // setLayoutParams.
        destLp.width = srcLp.width;
        destLp.height = srcLp.height;
        final int[] location = new int[2];
        src.getLocationInWindow(location);
        final int[] locationY = new int[]{location[1], 0};
        ValueAnimator yAnimator = ValueAnimator.ofInt(locationY);
        yAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            dest.setY(value);
        });
        yAnimator.setDuration(300);
        yAnimator.setInterpolator(new DecelerateInterpolator());
        yAnimator.start();

        final int[] locationX = new int[]{location[0], 0};
        ValueAnimator xAnimator = ValueAnimator.ofInt(locationX);
        xAnimator.addUpdateListener(animation -> {
            int x = (Integer) animation.getAnimatedValue();
            dest.setX(x);
        });

        xAnimator.setDuration(300);
        xAnimator.setInterpolator(new DecelerateInterpolator());
        xAnimator.start();

        ValueAnimator widthAnimator = ValueAnimator.ofInt(widthAnim);
        widthAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = dest.getLayoutParams();
            lp.width = value;
            dest.setLayoutParams(lp);
        });

        widthAnimator.setDuration(300);
        widthAnimator.setInterpolator(new DecelerateInterpolator());
        widthAnimator.start();

        ValueAnimator heightAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        heightAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = dest.getLayoutParams();
            lp.height = value;
            dest.setLayoutParams(lp);
        });

        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Replaces the final pixel sizes with MATCH_PARENT in the same params object, so
                // dest fills its parent from then on. The change takes effect the next time dest
                // is laid out.
                ViewGroup.LayoutParams lp = dest.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        heightAnimator.setDuration(300);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.start();
    }

    /**
     * Returns an observer whose callbacks all do nothing, for callers that must pass a
     * PlayerObserver but react to no events.
     */
    public static PlayerObserver<PPVideoView> createEmptyVideoListener() {
        return new PlayerObserver<PPVideoView>() {
            @Override
            public void onStart(PPVideoView videoView) {

            }

            @Override
            public void onPrepare(PPVideoView videoView) {

            }

            @Override
            public void onError(PPVideoView videoView) {

            }

            @Override
            public void onComplete(PPVideoView videoView) {

            }

            @Override
            public void onReset(PPVideoView videoView) {

            }

            @Override
            public void onBuffer(PPVideoView videoView) {

            }

            public void onBufferingEnd(PPVideoView videoView) {

            }

            @Override
            public void onPause(PPVideoView videoView) {

            }

            public void onResumed(PPVideoView videoView) {

            }
        };
    }

    /**
     * Walks up from the video's parent. The first ancestor whose own parent is a RecyclerView or
     * AdapterView is taken as the list item, and that list's position for it is returned. At each
     * level the RecyclerView check runs first. Returns -1 when no such list is found before the
     * root.
     */
    public static int getAdapterPosition(PPVideoView videoView) {
        for (ViewParent parent = videoView.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getParent() != null && parent.getParent() instanceof RecyclerView) {
                return ((RecyclerView) parent.getParent()).getChildAdapterPosition((View) parent);
            }
            if (parent.getParent() != null && parent.getParent() instanceof AdapterView) {
                return ((AdapterView) parent.getParent()).getPositionForView((View) parent);
            }
        }
        return -1;
    }

    /**
     * The Context must lead to an Activity, because its window manager is used without a null
     * check. A gap between the real display size and the app's usable size counts as a navigation
     * bar; otherwise the system resource and emulator property decide. Example: a real height of
     * 2340 and a usable height of 2210 leave 130 pixels, so this returns true without the
     * fallback.
     */
    public static boolean hasNavigationBar(Context context) {
        Activity activity = getActivity(context);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0 || checkDeviceHasNavigationBar(context);
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, which stays false if the
     * resource id is not found.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean haveNav = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = resources.getBoolean(id);
        }
        // check for emulator navigation bar
        try {
            // SystemProperties is a hidden API, so it is reached by reflection. Any failure is
            // printed and the resource-based value is returned unchanged.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The emulator property overrides the resource: "1" turns haveNav off, "0" turns it
            // on, and any other value, including null, leaves it as read from resources.
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveNav;
    }

    /**
     * Searches depth-first in child order and appends to the caller's list. It does not look
     * inside a PPVideoView, so a video view nested in another one is not collected. Duplicates are
     * possible only if the caller passes a list that already holds views.
     */
    public static void collectVideoViews(ViewGroup viewGroup, ArrayList<PPVideoView> collected) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof PPVideoView) {
                collected.add((PPVideoView) view);
            } else {
                if (view instanceof ViewGroup) {
                    collectVideoViews((ViewGroup) view, collected);
                }
            }
        }

    }

    /**
     * The set of views is fixed when this is called. Each collected view then gets its own 100 ms
     * timer, whose result is delivered on the main thread. When dispatch is true,
     * dispatchFocusChange is called; otherwise onWindowFocusChanged is called directly. The
     * subscriptions are not kept, so they cannot be cancelled.
     */
    @SuppressLint("CheckResult")
    public static void notifyVideoViews(final ViewGroup viewGroup, boolean isGainedFocus, boolean dispatch) {
        ArrayList<PPVideoView> collected = new ArrayList<>();
        collectVideoViews(viewGroup, collected);
        for (final PPVideoView view : collected) {
            Single.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        if (dispatch) {
                            view.dispatchFocusChange(isGainedFocus);
                        } else {
                            view.onWindowFocusChanged(isGainedFocus);
                        }
                    });
        }
    }

    /**
     * Resets the current player only when it is a non-global audio view whose context leads to a
     * different Activity than the one given. A global audio view, a video view, or an audio view
     * of this same Activity is left alone.
     */
    public static void resetAudioView(Activity activity) {
        if (activity != null) {
            IPlayerView playerView = VideoUtils.getCurrentPlayerView();
            if (playerView != null && playerView instanceof PPAudioView) {
                if (!(playerView instanceof PPAudioViewGlobal)) {
                    Activity activity1 = VideoUtils.getActivity(playerView.getContext());
                    if (activity1 != activity)
                        playerView.reset();
                }
            }
        }

    }

    /**
     * Unfocuses every PPVideoView in the activity's decor view tree, after the 100 ms delay in
     * notifyVideoViews.
     */
    public static void unfocusActivityVideos(Activity activity, boolean dispatch) {
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        notifyVideoViews(viewGroup, false, dispatch);
    }

    /**
     * The fragment variants always call onWindowFocusChanged rather than dispatching, and do
     * nothing while the fragment has no view.
     */
    public static void unfocusFragmentVideos(Fragment fragment) {
        ViewGroup viewGroup = (ViewGroup) fragment.getView();
        if (viewGroup != null) {
            notifyVideoViews(viewGroup, false, false);
        }
    }

    /**
     * Mirror of unfocusActivityVideos, reporting focus as gained.
     */
    public static void focusActivityVideos(Activity activity, boolean dispatch) {
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        notifyVideoViews(viewGroup, true, dispatch);
    }

    public static void focusFragmentVideos(Fragment fragment) {
        ViewGroup viewGroup = (ViewGroup) fragment.getView();
        if (viewGroup != null) {
            notifyVideoViews(viewGroup, true, false);
        }
    }

    /**
     * Clears the window-wide flag, so it affects every view in that Activity, not only the player.
     */
    public static void clearKeepScreenOn(Context context) {
        Window window = getActivityWindow(context);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * When the view's context leads to an Activity, the window flag is cleared. Otherwise only the
     * view's own keep-screen-on setting is turned off.
     */
    public static void allowScreenSleep(View view) {
        if (view == null) return;
        if (getActivity(view.getContext()) != null) {
            clearKeepScreenOn(view.getContext());
        } else {
            view.setKeepScreenOn(false);
        }
    }


    /**
     * Like clearKeepScreenOn, this needs a Context that leads to an Activity.
     */
    public static void addKeepScreenOn(Context context) {
        Window window = getActivityWindow(context);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Same branching as allowScreenSleep, setting the flag instead of clearing it.
     */
    public static void keepScreenOn(View view) {
        if (view == null) return;
        if (getActivity(view.getContext()) != null) {
            addKeepScreenOn(view.getContext());
        } else {
            view.setKeepScreenOn(true);
        }
    }

    /**
     * The Context must lead to an Activity, and the cast relies on the decor view being a
     * ViewGroup.
     */
    public static ViewGroup getDecorView(Context context) {
        Window window = getActivityWindow(context);
        return (ViewGroup) window.getDecorView();
    }

    /**
     * Tries the AppCompatActivity lookup first, which only unwraps ContextThemeWrapper layers,
     * then the general lookup that unwraps any ContextWrapper. Throws a NullPointerException when
     * neither finds an Activity.
     */
    public static Window getActivityWindow(Context context) {
        if (getAppCompatActivity(context) != null) {
            return getAppCompatActivity(context).getWindow();
        } else {
            Activity activity = getActivity(context);
            return activity.getWindow();
        }
    }

    /**
     * True only when a ConnectivityManager exists, there is an active network, and that network
     * reports connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Checks only the type of the active network, not whether it is connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    /**
     * Any connected active network that is not Wi-Fi counts, so other types such as Ethernet also
     * give true.
     */
    public static boolean isMobileDataOnly(Context context) {
        return isNetworkConnected(context) && !isWifiConnected(context);
    }

    /**
     * Case-insensitive suffix test on the whole string: "clip.MP4" gives true, while
     * "clip.mp4?t=1" gives false because of the query.
     */
    public static boolean isMp4Url(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) return false;
        videoUrl = videoUrl.toLowerCase();
        return videoUrl.endsWith("mp4");
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative inputs. For
     * example, 10 dp at density 2.75 is 27.5; plus 0.5 gives 28.0, so the result is 28 pixels.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Same rounding as dpToPx, but with scaledDensity, so the user's font scale is included.
     */
    public static int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Display width in pixels, as reported by the context's resources.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found. Returns null for a
     * null context, or for a chain that ends in a non-Activity context such as the application.
     */
    public static Activity getActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * With a handler set, the work is delegated and true is returned unconditionally. Otherwise
     * the result is true only if FLAG_FULLSCREEN was not yet set. The support action bar is hidden
     * without its animation, and the flag is then set.
     */
    public static boolean enterFullScreen(Context context) {
        boolean hasChanged = true;
        if (fullScreenHandler != null) {
            fullScreenHandler.enterFullScreen(context);
        } else {
            hasChanged = (getActivityWindow(context).getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (getAppCompatActivity(context) != null) {
                ActionBar actionBar = getAppCompatActivity(context).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setShowHideAnimationEnabled(false);
                    actionBar.hide();
                }
            }
            getActivityWindow(context).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return hasChanged;
    }

    /**
     * Mirror of enterFullScreen. The fallback returns true only if FLAG_FULLSCREEN was set before
     * it is cleared, and it shows the support action bar without animation.
     */
    public static boolean exitFullScreen(Context context) {
        boolean hasChanged = true;
        if (fullScreenHandler != null) {
            fullScreenHandler.exitFullScreen(context);
        } else {
            hasChanged = (getActivityWindow(context).getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (getAppCompatActivity(context) != null) {
                ActionBar actionBar = getAppCompatActivity(context).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setShowHideAnimationEnabled(false);

                    actionBar.show();
                }
            }
            getActivityWindow(context).clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return hasChanged;
    }

    /**
     * An IllegalStateException from the Activity is printed and swallowed. A context with no
     * Activity still throws a NullPointerException.
     */
    public static void setRequestedOrientation(Context context, int orientation) {
        try {
            if (getAppCompatActivity(context) != null) {
                getAppCompatActivity(context).setRequestedOrientation(orientation);
            } else {
                Activity activity = getActivity(context);
                activity.setRequestedOrientation(orientation);
            }
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Passing null brings back the built-in window-flag handling in enterFullScreen and
     * exitFullScreen.
     */
    public static void setFullScreenHandler(FullScreenHandler handler) {
        fullScreenHandler = handler;
    }


    /**
     * Returns an AudioStateListener whose callbacks all do nothing.
     */
    public static AudioStateListener createEmptyAudioListener() {
        return new AudioStateListener() {


            @Override
            public void onPrepareEnd(boolean isPrepared) {

            }

            @Override
            public void onPause(boolean isPlaying) {

            }

            @Override
            public void onComplete(boolean isCompleted) {

            }

            @Override
            public void onError(boolean isLoading) {

            }

        };
    }

    /**
     * Unlike getActivity, this only unwraps the AppCompat ContextThemeWrapper, so an
     * AppCompatActivity behind any other kind of wrapper yields null.
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Stops at the nearest CoordinatorLayout ancestor and returns its first direct AppBarLayout
     * child. If that coordinator has none, null is returned without looking at coordinators
     * further up.
     */
    public static AppBarLayout findAppBarLayout(View target) {
        ViewParent parent = target.getParent();
        while (parent != null) {
            if (parent instanceof CoordinatorLayout) {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
                int count = coordinatorLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        return (AppBarLayout) child;
                    }
                }
                return null;
            } else {
                parent = parent.getParent();
            }
        }
        return null;
    }


    /**
     * Returns the nearest RecyclerView ancestor, or null. The target itself is not checked.
     */
    public static RecyclerView findParentRecyclerView(View target) {
        ViewParent parent = target.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }


    /**
     * Searches the whole decor view tree for the tiny_window id and casts the match, so a view
     * with that id must be a PPAutoTinyView.
     */
    public static PPAutoTinyView getTinyView(Context context) {
        ViewGroup viewGroup = getDecorView(context);
        if (viewGroup == null) return null;
        View tinyView = viewGroup.findViewById(com.belvaren.zqzx.R.id.tiny_window);
        if (tinyView != null)
            return (PPAutoTinyView) tinyView;
        else return null;

    }

    /**
     * Recursive walk that checks the given parent itself first, then each ancestor, and returns
     * the nearest PPAutoTinyView or null.
     */
    public static PPAutoTinyView findTinyView(ViewParent viewParent) {
        if (viewParent != null) {
            if (viewParent instanceof PPAutoTinyView)
                return (PPAutoTinyView) viewParent;
            return findTinyView(viewParent.getParent());
        } else {
            return null;
        }
    }

    /**
     * Values of zero or less, and values of 60,000,000 ms (1000 minutes) or more, give "00:00".
     * Minutes are not folded into hours, and three digits are used above 99 minutes. For example,
     * 65,000 ms gives "01:05", while 6,125,000 ms is 6125 s, or 102 min 5 s, giving "102:05".
     * Digits follow the default locale.
     */
    public static String formatDurationMs(int durationMs) {
        if (durationMs <= 0 || durationMs >= 60 * 1000 * 1000) {
            return "00:00";
        }
        long totalSeconds = durationMs / 1000;

        int seconds = (int) totalSeconds % 60;
        int minutes = (int) (totalSeconds / 60);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return minutes > 99 ? mFormatter.format("%03d:%02d", minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Accepts values up to just under 24 hours; anything else gives "00:00". Hours appear only
     * when non-zero and are not padded. For example, 3,725,000 ms is 3725 s, shown as "1:02:05",
     * while 125,000 ms gives "02:05".
     */
    public static String formatDurationMsLong(long durationMs) {
        if (durationMs <= 0 || durationMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = durationMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());

        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static void setListener(StringListener stringListener) {
        listener = stringListener;
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out; Bitmap.createBitmap throws for a zero width or height. The background drawable, or
     * white when there is none, is painted first so transparent areas are not left empty.
     */
    public static Bitmap captureViewBitmap(View view) {
        if (view == null) return null;
        int weight = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(weight, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Handles back in a fixed order and stops at the first match. A full-screen video found by id
     * R.id.a0 in the decor view leaves full screen; failing that, a showing tiny window is closed;
     * both cases return true. Otherwise the current player is reset when it belongs to this exact
     * context and has media type 2, and false is returned so the caller can continue its normal
     * back handling.
     */
    public static boolean handleBackPress(Context context) {

        //1st: check if current fullscreen
        View view = getDecorView(context).findViewById(R.id.a0);
        if (view != null) {
            // The cast assumes that any view with that id is a PPVideoView.
            PPVideoView videoView = (PPVideoView) view;
            videoView.exitFullscreen();
            return true;
        }
        //2nd: check play in Tiny window

        PPAutoTinyView tinyView = getTinyView(context);
        if (tinyView != null && tinyView.isTinyShowing()) {
            tinyView.exitTiny();
            return true;
        }
        //3rd: reset the current player of this context if its media type is 2
        IPlayerView playerView = VideoUtils.getCurrentPlayerView();
        if (playerView != null && playerView.getContext() == context) {
            if (playerView.getMediaType() == 2) {
                playerView.reset();
            }
        }
        return false;
    }


    /**
     * Looks for the tiny view starting at the RecyclerView itself and moving up; nothing happens
     * when there is none.
     */
    public static void attachCardToTinyView(PPVideoViewCard videoView, RecyclerView parentRecyclerView) {
        PPAutoTinyView tinyView = VideoUtils.findTinyView(parentRecyclerView);
        if (tinyView != null) {
            tinyView.attachCard(videoView);
        }
    }

    /**
     * Uses the same lookup as attachCardToTinyView, and likewise does nothing when no tiny view is
     * found.
     */
    public static void detachCardFromTinyView(PPVideoViewCard videoView, RecyclerView parentRecyclerView) {
        PPAutoTinyView tinyView = VideoUtils.findTinyView(parentRecyclerView);
        if (tinyView != null) {
            tinyView.detachCard(videoView);
        }
    }

    /**
     * Any null argument makes this a no-op. Otherwise a new VideoFocusView is created on each call
     * and shown over targetView.
     */
    public static void showFocusView(Context context, View targetView, Activity activity) {
        if (context == null || targetView == null || activity == null) return;
        VideoFocusView videoFocusView = new VideoFocusView(context, activity);
        videoFocusView.show(targetView);
    }

    /**
     * Like showFocusViewForFragment, but passes keepFullScreen to the VideoFocusView and shows it
     * over the fragment's root view.
     */
    public static void showFocusViewForFragmentFlag(Fragment fragment, Activity activity, boolean keepFullScreen) {
        if(fragment == null || fragment.getContext() == null || fragment.getView() == null || activity == null) return;
        VideoFocusView videoFocusView = new VideoFocusView(fragment.getContext(), activity, keepFullScreen);
        videoFocusView.show(fragment.getView());
    }

    /**
     * A null context or view from the fragment is caught by the null checks in showFocusView.
     */
    public static void showFocusViewForFragment(Fragment fragment, Activity activity) {
        if(fragment == null) return;
        showFocusView(fragment.getContext(), fragment.getView(), activity);
    }

    /**
     * Returns a listener that ignores every bottom-bar visibility change.
     */
    public static PPVideoView.BottomVisibilityListener createNoOpVideoEventCallback() {
        return visible -> {

        };
    }

    /**
     * Detaches the TextureView from its parent if it has one; the parent is assumed to be a
     * ViewGroup.
     */
    public static void removeTextureView(TextureView textureView) {
        if (textureView != null) {
            ViewParent parent = textureView.getParent();
            if (parent == null) return;
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(textureView);
        }
    }


    /**
     * Hides the nearest PPAutoTinyView at or above the RecyclerView, if there is one.
     */
    public static void hideTinyView(RecyclerView recyclerView) {
        PPAutoTinyView tinyView = findTinyView(recyclerView);
        if (tinyView != null) {
            tinyView.hideTiny();
        }
    }

    /**
     * Forwards a focus interruption to the current player, if there is one.
     */
    public static void interruptCurrentFocus() {
        IPlayerView playerView = getCurrentPlayerView();
        if (playerView != null) playerView.interruptFocusChanged();
    }


}
