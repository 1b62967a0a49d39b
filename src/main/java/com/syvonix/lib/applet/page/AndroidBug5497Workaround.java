/*
 * Keeps page content above the soft keyboard by setting padding itself instead of letting the
 * window resize. One shared instance registers a global layout listener on the window's content
 * view. On each layout pass it measures the keyboard as the gap between a view's bottom and the
 * visible display frame. Only when that height changes does it set the bottom padding of every
 * page's web layout, or of the content child when there is no page. adjustPagePadding detaches the
 * listener and clears those paddings, and resume or install attaches it again.
 */
package com.syvonix.lib.applet.page;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.syvonix.lib.applet.main.AppPage;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.ext.ContextKt;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.utils.NavigationBarUtils;

public class AndroidBug5497Workaround {

    /**
     * Set from the activity at registration. The height helpers read the status bar height through
     * it, so they need initWorkaround to have run first.
     */
    public static Application application;

    /**
     * Created lazily by install. adjustPagePadding and resume do nothing while it is null.
     */
    private static AndroidBug5497Workaround instance;

    /**
     * Static, so the cached navigation bar height is shared by every instance.
     * getKeyboardHeightWithoutNavBar seeds and refreshes it.
     */
    private static int navBarHeight;

    /**
     * Set together with layoutListener at registration and cleared together in unregister, so
     * removal targets the same observer.
     */
    private View contentView;
    /**
     * While this is non-null, registerLayoutListener returns early, which blocks a second listener
     * on the same instance.
     */
    private OnGlobalLayoutListener layoutListener;
    private boolean registered = false;

    private AndroidBug5497Workaround() {

    }

    /**
     * Creates the instance on the first call. Later calls reuse that instance and may attempt
     * registration again, which is harmless while a listener is still attached.
     */
    public static void install(Activity activity, final Host host) {
        if (instance == null) {
            instance = new AndroidBug5497Workaround();
        }
        if (!instance.registered) {
            instance.initWorkaround(activity, host);
        }
    }

    public static void adjustPagePadding(Activity activity, Host host) {
        if (instance != null) {
            // Detaches the listener first, so a later layout pass cannot reapply the padding that
            // is cleared below.
            instance.unregister();
            final AppPage appPage = host.getAppPage();
            if (appPage != null) {
                final ViewGroup anim = appPage.getPageContainer();
                for (int i = 0, size = anim.getChildCount(); i < size; i++) {
                    // Every child of the page container is cast to PageBase, so a child of any
                    // other type throws ClassCastException.
                    PageBase pageBase = (PageBase) anim.getChildAt(i);
                    if (pageBase != null && pageBase.getPageCore() != null) {
                        View contentView = pageBase.getPageCore().getHtmlWebLayout();
                        // Only the bottom padding is reset to 0; the other three sides keep their
                        // current values.
                        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
                    }
                }
            }
        }
    }

    /**
     * Re-attaches the listener after adjustPagePadding has removed it. Before install has run,
     * this does nothing.
     */
    public static void resume(Activity activity, Host host) {
        if (instance != null && !instance.registered) {
            instance.initWorkaround(activity, host);
        }
    }

    private void initWorkaround(Activity activity, Host host) {
        application = activity.getApplication();
        registerLayoutListener(activity, host);
    }

    private void registerLayoutListener(final Activity activity, final Host host) {
        if (layoutListener != null) {
            //registered
            return;
        }

        // A one-element array lets the anonymous listener update the captured value. It is seeded
        // with the current height, so the first layout pass acts only on a real change.
        final int[] lastRealKeyboardHeight = {0};

        Window window = activity.getWindow();
        // Clears only the SOFT_INPUT_ADJUST_RESIZE bit and keeps the other soft input flags. The
        // system then stops resizing the window, and the padding below does that job instead.
        window.setSoftInputMode(window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        FrameLayout content = window.findViewById(android.R.id.content);
        final View contentChild = content.getChildAt(0);
        // Captured once here. The no-page branch always adds to this original value, so repeated
        // keyboard changes do not stack padding.
        final int contentOriginalPaddingBottom = contentChild.getPaddingBottom();
        lastRealKeyboardHeight[0] = keyboardHeightOf(this, window);

        layoutListener = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int realKeyboardHeight = keyboardHeightOf(AndroidBug5497Workaround.this, window);
                // Passes where the keyboard height is unchanged are skipped, so padding is
                // rewritten only when the keyboard opens, closes or changes size.
                if (lastRealKeyboardHeight[0] != realKeyboardHeight) {
                    // Holds the keyboard height minus the cached navigation bar height, or 0 while
                    // the keyboard is hidden.
                    int navBarHeight = navBarHeightOf(AndroidBug5497Workaround.this, window);
                    final AppPage appPage = host.getAppPage();
                    if (appPage != null) {
                        final ViewGroup anim = appPage.getPageContainer();
                        for (int i = 0, size = anim.getChildCount(); i < size; i++) {
                            PageBase pageBase = (PageBase) anim.getChildAt(i);
                            if (null == pageBase || null == pageBase.getPageCore()) {
                                continue;
                            }
                            int[] location = new int[2];
                            pageBase.getLocationInWindow(location);
                            int pageBaseBottom = location[1] + pageBase.getMeasuredHeight();
                            View contentView = pageBase.getPageCore();
                            contentView.getLocationInWindow(location);
                            int pageCoreBottom = location[1] + contentView.getMeasuredHeight();
                            // Subtracts the part of the page base that already lies below the page
                            // core, then clamps at 0. For example, a value of 700 with the base
                            // ending 100 px below the core gives 600 px of padding, while a gap of
                            // 800 gives 0.
                            int wantPb = navBarHeight - (pageBaseBottom - pageCoreBottom);
                            if (wantPb < 0) {
                                wantPb = 0;
                            }
                            contentView = pageBase.getPageCore().getHtmlWebLayout();
                            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), wantPb);
                        }
                    } else {
                        contentChild.setPadding(contentChild.getPaddingLeft(),
                                contentChild.getPaddingTop(),
                                contentChild.getPaddingRight(),
                                contentOriginalPaddingBottom + navBarHeight);
                    }
                    // Stored only after padding is applied, so the next pass compares against the
                    // height just handled.
                    lastRealKeyboardHeight[0] = realKeyboardHeight;
                }
            }
        };
        // The listener is attached to android.R.id.content, and that view is kept so unregister
        // can remove it from the same observer.
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentView = content;
    }

    /**
     * Repeated calls only log, because the null checks skip the removal. registered is left false
     * in every case.
     */
    public void unregister() {
        FLog.d("AndroidBug5497Workaround", "unregister");
        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            contentView = null;
            layoutListener = null;
        }
        registered = false;
    }

    private static int keyboardHeightOf(AndroidBug5497Workaround self, Window window) {
        return self.getKeyboardHeight(window);
    }

    private static int navBarHeightOf(AndroidBug5497Workaround self, Window window) {
        return self.getKeyboardHeightWithoutNavBar(window);
    }

    private int getKeyboardHeight(Window window) {
        View content = window.findViewById(android.R.id.content);
        if (content == null) {
            return 0;
        }
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        // The covered strip is measured as the gap between the content bottom and the visible
        // frame bottom. A gap no larger than status bar plus navigation bar counts as no keyboard.
        // For example, with bars of 60 + 120 = 180, a gap of 900 returns 900 and a gap of 150
        // returns 0.
        int diff = Math.abs(content.getBottom() - r.bottom);
        if (diff <= ContextKt.getStatusBarHeightInPixel(application) + NavigationBarUtils.getNavigationBarHeight()) {
            //软键盘未显示
            return 0;
        } else {
            return diff;
        }
    }

    private int getKeyboardHeightWithoutNavBar(Window window) {
        int navBarHeight = NavigationBarUtils.getNavigationBarHeight();
        // Seeds the cache with the system value only while the cache is still 0 and the bar is
        // visible.
        if (this.navBarHeight == 0 && NavigationBarUtils.isNavigationBarVisible(window)) {
            this.navBarHeight = navBarHeight;
        }

        View decor = window.getDecorView();
        Rect r = new Rect();
        decor.getWindowVisibleDisplayFrame(r);
        int diff = Math.abs(decor.getBottom() - r.bottom);
        // With the keyboard hidden, the measured gap becomes the cached bar height, so later
        // readings subtract the real gap. For example, a hidden gap of 120 caches 120, and an open
        // gap of 920 then returns 800.
        if (diff <= navBarHeight + ContextKt.getStatusBarHeightInPixel(application)) {
            //软键盘未显示
            this.navBarHeight = diff;
            return 0;
        } else {
            return diff - this.navBarHeight;
        }
    }

    public static void toggleSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Uses the platform toggle to flip keyboard visibility, requesting SHOW_FORCED when it
        // shows the keyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
