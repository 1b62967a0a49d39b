package com.belvaren.zqzx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.activity.AppActivityManager;
import app.lifecycle.ToastUtils;

import cn.bratetia.android.logger.Logger;

import com.gyf.immersionbar.ImmersionBar;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.dialog.guide.NoviceGuideFragment;
import com.belvaren.zqzx.ui.dialog.loading.LoadingFragment;

import crash.LoginChecker;

import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import loading.LoadingCallback;

import app.touch.TouchListener;

/**
 * 描述：Fragment 基類，提供沉浸式狀態欄、滑動返回、Loading 對話框、提示消息等基礎能力。           </p>
 * 統一初始化和生命週期管理流程。             <br>
 * <p>
 * Responsibilities：<br>
 * - 初始化布局、狀態欄、滑動返回 <br>
 * - 頁面狀態切換時展示新手引導 <br>
 * - 記錄 Fragment 可見狀態 <br>
 * - 提供 Toast、Loading Dialog 展示封裝 <br>
 * - 提供登錄檢測等工具方法 <br>
 * <p>
 * 子類需實現 <code>getLayoutId()</code>，  <br>
 * 可重寫 <code>initView()</code> 與 <code>initData()</code> 進行初始化。               <br>
 * <p>
 * <p>
 * Description: Base Fragment providing immersive status bar, swipe back,    </p>
 * loading dialog and prompt message helpers.                   <br>
 * <p>
 * Responsibilities:                                                                  <br>
 * - Initialize layout, status bar, and swipe back                                    <br>
 * - Show the novice guide when the page state switches                               <br>
 * - Track whether the fragment is visible                                            <br>
 * - Provide Toast and Loading Dialog display helpers                                 <br>
 * - Provide login state checks                                                       <br>
 * <p>                                                                                <br>
 * Subclasses must implement <code>getLayoutId()</code>.  <br>
 * Optionally override <code>initView()</code> and <code>initData()</code>.                <br>
 */

public abstract class BaseFragment
        extends SwipeBackFragment
        implements StatefulView {
    /**
     * Tag for the Logger calls made when the loading dialog is shown or hidden.
     */
    public static final String TAG = "BaseFragment";
    /**
     * One static animator shared by every subclass that does not override
     * onCreateFragmentAnimator, so all such fragments use the same four animation resources.
     */
    public static final FragmentAnimator DEFAULT_ANIMATOR = new FragmentAnimator(
            R.anim.f,
            R.anim.h,
            R.anim.e,
            R.anim.g
    );
    /**
     * Bound to the main looper so that runIfAdded and runDelayedIfAdded still run on the UI thread
     * when the fragment has no view to post to.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until onCreate assigns it from getContext(), so getColorValue must not be called before
     * onCreate.
     */
    public Context context;
    public ImmersionBar immersionBar;
    /**
     * 當前是否對用戶可見
     */
    public boolean visible;
    /**
     * Set to true in onDestroy and never reset, so an instance is not reused after destruction.
     */
    public boolean destroyed;

    /**
     * Filled lazily by ensureFragmentManager and never cleared, so it keeps the first child
     * manager obtained.
     */
    public FragmentManager cachedFragmentManager;

    /**
     * 結束宿主 Activity。
     * Finish the host activity.
     */
    public final void finishActivity() {
        mActivity.finish();
    }

    /**
     * 獲取字符串類型參數。
     * <p>
     * 若參數為空，則返回空字符串。
     * <p>
     * Get string argument from fragment arguments.
     * Returns an empty string if no argument found.
     *
     * @param argsName 傳遞給 Fragment 的參數 key
     * @param argsName Argument key passed to fragment
     * @return 對應 key 的字符串值，可能為空字符串
     * @return The argument string, or empty string if not found
     */
    public String getStringArgument(String argsName) {
        String value;
        if (getArguments() != null) {
            value = getArguments().getString(argsName);
        } else {
            value = null;
        }
        // A missing arguments Bundle, a missing key and a null value all give "", so callers
        // cannot tell absent from empty.
        return value == null ? "" : value;
    }

    /**
     * 獲取 colors.xml 中定義的顏色。
     * <p>
     * Get color value from resources using ContextCompat.
     *
     * @param resId 顏色資源的 ID，如 R.color.primary
     * @param resId Color resource ID (e.g., R.color.primary)
     * @return 獲取顏色
     * @return Color as int value
     */
    public int getColorValue(@ColorRes int resId) {
        // Reads the context field rather than calling getContext(), so this depends on onCreate
        // having run.
        return ContextCompat.getColor(context, resId);
    }

    /**
     * 獲取 dimens.xml 中定義的尺寸（以 px 計）。
     * <p>
     * Get dimension size in pixels from resources.
     *
     * @param resId 尺寸資源的 ID，如 R.dimen.margin
     * @param resId Dimension resource ID (e.g., R.dimen.margin)
     * @return 像素尺寸
     * @return Dimension size in pixels
     */
    public int getDimenPixelSize(@DimenRes int resId) {
        // Fragment.getResources() throws IllegalStateException when the fragment is not attached.
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * 獲取布局文件 ID。
     * <p>
     * 子類必須實現此方法，提供 XML 布局資源；返回 0 時使用空白 View。
     * <p>
     * Get layout resource ID.
     * Must be implemented by subclass to provide the root XML layout; 0 means an empty View.
     *
     * @return 對應 layout 的 resource ID
     * @return Layout resource ID (e.g., R.layout.fragment_example)
     */
    public abstract int getLayoutId();

    /**
     * 初始化視圖與組件，在 onViewCreated 中調用。
     * <p>
     * Initialize views and components after layout inflated.
     */
    public void initView(View view) {
        // 子類可重寫以初始化 UI 組件
    }

    /**
     * 獲取新手引導所用的資源 ID。
     * <p>
     * 若此方法返回 -1，則表示不顯示新手引導。
     * <p>
     * Return the resource ID used by the novice guide.
     * Return -1 to disable novice guide.
     *
     * @return 資源 ID，或 -1 表示不啟用
     * @return Resource ID for the novice guide, or -1 to skip
     */
    public int getNoviceGuideTarget() {
        return -1;
    }

    /**
     * 獲取新手引導說明文字。
     * <p>
     * 若為空字符串，則不顯示新手引導。
     * <p>
     * Return text for novice guide overlay.
     * If empty string, novice guide will be skipped.
     *
     * @return 引導文案字符串，或空字符串跳過引導
     * @return Guide text, or empty string to skip guide display
     */
    public String getNoviceGuideText() {
        return "";
    }

    /**
     * 初始化數據或邏輯處理，在 onCreate 中調用。
     * <p>
     * Initialize business logic or data, called from onCreate.
     *
     * @param savedInstanceState 上一次保存的狀態，可為空
     * @param savedInstanceState Bundle containing previously saved state, may be null
     */
    public void initData(@Nullable Bundle savedInstanceState) {
        // 子類可重寫以初始化數據
    }

    /**
     * 綁定並返回 Fragment 的布局視圖。
     * <p>
     * 若 layout ID 為 0，則返回空白 View。
     * <p>
     * Inflate and bind layout resource to Fragment.
     * Returns an empty View if layout ID is 0.
     *
     * @param inflater           LayoutInflater instance
     * @param container          parent container view
     * @param savedInstanceState Bundle previously saved state
     * @return the inflated or fallback view
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // getLayoutId() is called twice and should return the same value both times. A value of 0
        // gives a bare View with no layout inflated.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            rootView = new View(inflater.getContext());
        }
        return attachToSwipeBack(rootView);
    }

    /**
     * 設置 Fragment 入場或退出動畫。
     * <p>
     * Define enter/exit animation for this Fragment.
     *
     * @return a {@link FragmentAnimator} describing animation behavior
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Returns the shared static instance, not a new one per fragment.
        return DEFAULT_ANIMATOR;
    }

    /**
     * 返回宿主 Activity 作為 Context。
     * <p>
     * Returns the host activity as context.
     */
    @Override
    @Nullable
    public Context getContext() {
        // Returns f instead of the framework host context; the context field and getColorValue use
        // this value.
        return mActivity;
    }

    /**
     * Fragment 被創建完成後的回調方法，用於初始化 context 和執行初始化邏輯。
     * <p>
     * Callback invoked after the fragment is created.
     * Assigns the context and calls initData().
     *
     * @param savedInstanceState 之前保存的狀態信息，用於恢復 UI 或數據
     * @param savedInstanceState Bundle containing the fragment's previously saved state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initData so that initData can already use context and getColorValue.
        context = getContext();
        initData(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * Fragment 視圖創建完成後的回調方法，用於初始化 UI、狀態欄及滑動返回等功能。
     * <p>
     * Callback after the fragment's view has been created.
     * Initializes views, the status bar and swipe back.
     *
     * @param view               已創建的 Fragment 根視圖
     * @param view               The View returned by onCreateView().
     * @param savedInstanceState 上一次保存的狀態信息，可為 null
     * @param savedInstanceState Bundle containing the fragment's previously saved state, may be null.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化 UI 組件與邏輯
        initView(view);
        setupArguments(savedInstanceState);

        // 啟用 ImmersionBar
        if (useLazyLoad()) {
            // Despite its name, useLazyLoad() gates ImmersionBar creation. immersionBar stays null
            // when it returns false, and lazyLoad dereferences it.
            immersionBar = ImmersionBar.with(this);
            lazyLoad();
        }

        // 初始化滑動返回相關設置
        setupSwipeBack(savedInstanceState);

        // 設置邊緣滑動回調監聽
        if (useSwipeBack()) {
            getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {
                @Override
                public void onDragScrolled(float scrollPercent) {
                }

                @Override
                public void onEdgeTouch(int oritentationEdgeFlag) {
                    // Only edge flag value 1 pops this fragment; touches on other edges are
                    // ignored.
                    if (oritentationEdgeFlag == 1) {
                        popSelf(BaseFragment.this);
                    }
                }

                @Override
                public void onDragStateChange(int state) {
                }
            });
        }

        // 若宿主為 BaseActivity 且設置了觸摸監聽器，註冊觸摸事件回調
        if (getActivity() != null && getTouchListener() != null) {
            ((BaseActivity) getActivity()).registerOnTouchListener(getTouchListener());
        }
    }

    /**
     * Static helper called from the swipe-back edge listener with the enclosing fragment.
     */
    public static void popSelf(BaseFragment BaseFragment) {
        BaseFragment.hideSoftInput();
    }

    /**
     * 是否註冊滑動返回的邊緣觸摸監聽。
     * <p>
     * 默認啟用，子類可覆蓋此方法返回 false。
     * <p>
     * Whether to register the swipe-back edge touch listener on this Fragment.
     *
     * @return true 表示註冊監聽
     * @return true to register the listener.
     */
    public boolean useSwipeBack() {
        return true;
    }

    /**
     * savedInstanceState is unused. Edge settings apply only when isSwipeBackEnabled() returns true.
     */
    /** The fragment's own swipe-back switch; on unless a subclass turns it off. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        if (isSwipeBackEnabled()) {
            setParallaxOffset(0f);
            // 設置邊緣滑動生效區域
            setEdgeLevel(getSwipeEdgeLevel());
        }

    }

    /**
     * 獲取 SwipeBack 生效的邊緣區域等級。
     * <p>
     * Get the edge level for SwipeBack gesture.
     */
    public SwipeBackLayout.EdgeLevel getSwipeEdgeLevel() {
        return SwipeBackLayout.EdgeLevel.MAX; // 默認 MAX，可根據需求覆蓋
    }

    /** Whether the page takes events; pages that do register themselves with EventBus. */
    public boolean needsEventBus() {
        return false;
    }

    /**
     * 是否啟用沉浸式狀態欄（ImmersionBar）。
     * <p>
     * Whether to enable the immersive status bar (ImmersionBar).
     *
     * @return true 表示啟用（默認開啟）
     * @return true to enable it by default.
     */
    public boolean useLazyLoad() {
        // Returning false leaves immersionBar null. Every caller of lazyLoad in this class checks
        // this flag first.
        return true;
    }

    /**
     * 當前 Fragment 是否對用戶可見。
     * <p>
     * Returns whether this Fragment is currently visible to the user.
     *
     * @return true 表示當前可見
     * @return true if visible, false otherwise
     */
    public final boolean isVisibleToUser() {
        return visible;
    }

    /**
     * Fragment 是否已被銷毀。
     * <p>
     * 可在異步回調中用於防止銷毀後執行 UI 操作導致崩潰。
     * <p>
     * Returns true if the Fragment is already destroyed.
     *
     * @return true 表示已銷毀
     * @return true if onDestroy() has been called
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 初始化沉浸式狀態欄。
     * <p>
     * Initialize the immersive status bar.
     */
    public void lazyLoad() {
        // Throws NullPointerException if immersionBar was never created, meaning onViewCreated has
        // not run or useLazyLoad() returned false.
        immersionBar.init();
    }

    /**
     * 若 useLazyLoad() 為 true，則重新初始化沉浸式狀態欄。
     * <p>
     * Re-initializes the immersive status bar if enabled.
     */
    public void tryLazyLoad() {
        if (useLazyLoad()) {
            lazyLoad();
        }
    }

    /**
     * 設置是否對用戶可見。
     * <p>
     * Records whether the Fragment is visible to the user.
     *
     * @param isVisibleToUser true 表示變為可見狀態
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible is also overwritten by onSupportVisible and onSupportInvisible, so whichever of these calls runs last decides
        // its value.
        visible = isVisibleToUser;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (useLazyLoad()) {
            lazyLoad();
        }
        // Sets visible to true regardless of the last user visible hint.
        visible = true;
    }

    /**
     * Fragment 視圖被銷毀時調用，用於取消註冊觸摸事件。
     * <p>
     * Called when the view hierarchy associated with this fragment is being removed.
     * Unregisters the touch listener set on the activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same condition and BaseActivity cast as in onViewCreated. getTouchListener()
        // must return the same instance both times, or the registered listener is never removed.
        if (getActivity() != null && getTouchListener() != null) {
            ((BaseActivity) getActivity()).unRegisterOnTouchListener(getTouchListener());
        }
    }

    /**
     * 將可見標記重置為不可見。
     * <p>
     * Resets the visible flag.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        visible = false;
    }

    /**
     * Fragment 被銷毀時調用，標記已銷毀並釋放 ImmersionBar。
     * <p>
     * Called when the Fragment is being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy(), so code running inside the super call still sees false.
        destroyed = true;
        if (useLazyLoad()) {
            // Guards the case where useLazyLoad() is true but onViewCreated never ran, so no bar
            // was created.
            if (immersionBar != null) {
                ImmersionBar.destroy(this);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Skipped while the fragment is not visible.
        if (visible) {
            tryLazyLoad();
        }
    }

    /**
     * 用於註冊 Activity 的觸摸事件監聽器（可選）。
     * <p>
     * 若返回 null 則不註冊。
     * <p>
     * Return a custom TouchListener to be registered with the host BaseActivity.
     * Return null if no listener is needed.
     */
    public TouchListener getTouchListener() {
        return null;
    }

    /**
     * 通過 LoginChecker 檢查是否已登錄。
     * <p>
     * Check login state via LoginChecker.
     *
     * @return true 表示已登錄
     * @return true if logged in
     */
    public final boolean isLoggedIn() {
        // Always passes true, the same as checkLogin(true).
        return LoginChecker.checkLogin(true);
    }

    /**
     * 通過 LoginChecker 檢查是否已登錄。
     * <p>
     * Check login state via LoginChecker.
     *
     * @param intercept 傳給 LoginChecker 的參數
     * @param intercept Flag passed to LoginChecker
     * @return true 表示已登錄，false 表示未登錄
     * @return true if logged in, false otherwise
     */
    public final boolean checkLogin(boolean intercept) {
        return LoginChecker.checkLogin(intercept);
    }

    /**
     * 調用 hideSoftInput() 後，結束棧中與給定 Activity 同類的頁面。
     * <p>
     * Calls hideSoftInput() and then removes activities of the given activity's class.
     *
     * @param pop 要移除的 Activity 類型
     * @param pop The activity class to remove from stack (can be null)
     */
    public final void popAndRemoveActivity(@Nullable Activity pop) {
        // hideSoftInput() runs even when pop is null. Every activity of pop's class is finished, not only pop
        // itself.
        hideSoftInput();
        if (pop != null) {
            AppActivityManager.finishActivitiesOfClass(pop.getClass());
        }
    }

    /**
     * 將任務交由 LoginChecker 處理登錄後執行。
     * <p>
     * Hand the task to LoginChecker to run after login.
     *
     * @param onSuccess 登錄後執行的任務
     * @param onSuccess Task to execute after login
     */
    public final void runAfterLogin(Runnable onSuccess) {
        LoginChecker.runAfterLoginDefault(onSuccess);
    }

    /**
     * 執行主動返回操作。可由子類在 toolbar 返回鍵等場景中調用。
     * <p>
     * Trigger a manual back action (e.g., toolbar back button).
     */
    public final void handleBackPressed() {
        mActivity.onBackPressed();
    }

    /** Goes back as the back key does (a page's own back button). */
    public void navigateBack() {
        handleBackPressed();
    }

    /** Closes the page: its host activity finishes. */
    public void closePage() {
        finishActivity();
    }

    /**
     * Applies the fragment's arguments once its views exist, before setupSwipeBack. Subclasses
     * override it; this one does nothing.
     */
    public void setupArguments(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 顯示加載中對話框。
     * <p>
     * Show loading dialog.
     */
    @Override
    public final void showLoadingDialog() {
        // Shows at most one dialog: if a loading fragment already exists in the child manager,
        // nothing new is added.
        showLoading();
    }

    /**
     * 隱藏加載中對話框。
     * <p>
     * Hide loading dialog.
     */
    @Override
    public final void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * 顯示提示消息（通過字符串內容，統一 Toast 樣式）。
     * <p>
     * Show Toast message with raw string.
     *
     * @param msg 要顯示的提示內容
     * @param msg Message string to show
     */
    @Override
    public final void showPromptMsg(String msg) {
        ToastUtils.showText(msg);
    }

    /**
     * 顯示提示消息（通過資源ID）。
     * <p>
     * Show Toast message with string resource ID.
     *
     * @param msgId 提示字符串資源 ID
     * @param msgId String resource ID
     */
    @Override
    public final void showPromptMsg(int msgId) {
        ToastUtils.showTextRes(msgId);
    }

    /**
     * 顯示提示消息（通過字符串資源 + 參數格式化）。
     * <p>
     * Show Toast with formatted string from resource.
     *
     * @param msgId  提示字符串資源 ID
     * @param msgId  String resource ID
     * @param format 格式化參數
     * @param format Format arguments
     */
    @Override
    public final void showPromptMsg(int msgId, Object... format) {
        // Formats with the fragment's resources, so it throws if the fragment is not attached.
        ToastUtils.showText(getString(msgId, format));
    }

    /**
     * 切換頁面狀態
     * <p>
     * Switch page state.
     */
    @Override
    public void switchState(int state) {
        // Forwards null data, so subclasses that override only the two-argument form also handle
        // this call.
        switchState(state, null);
    }

    /**
     * 切換頁面狀態，可傳入額外數據
     * <p>
     * Switch page state with optional data.
     *
     * @param data 可選的參數
     * @param data Optional extra payload
     */
    @Override
    public void switchState(int state, @Nullable Object data) {
        // 狀態 4 時展示新手引導
        if (state == 4 && getNoviceGuideTarget() != -1 && !TextUtils.isEmpty(getNoviceGuideText())) {
            // Requires both a target other than -1 and non-empty text. Each getter is called twice
            // and should return stable values.
            NoviceGuideFragment.showOnce(this, getNoviceGuideTarget(), getNoviceGuideText());
        }
    }

    /**
     * 检查视图是否已添加到 Activity。
     * <p>
     * 用于在异步操作回调中检查视图状态。
     *
     * @return 如果视图已添加到 Activity 则返回 true，否则返回 false。
     */
    @Override
    public boolean viewAdded() {
        // Presenters check this before touching the view, so it turns false once the fragment is
        // detached.
        return isAdded();
    }

    /**
     * 在Fragment中安全运行延迟任务，如果Fragment仍然附加到Activity。
     * <p>
     * Safely runs a delayed task in Fragment if it's still attached to the Activity.
     *
     * @param action 延迟执行的任务。
     * @param action The task to execute after the delay.
     * @param delay  延迟时间（ms）。
     * @param delay  Delay time in milliseconds.
     */
    public final void runDelayedIfAdded(@NonNull final Runnable action, final long delay) {
        View view = getView();
        if (view != null) {
            // isAdded() is checked when the task runs, not when it is posted, so a fragment
            // detached during the delay skips the task. The post is never removed, so action is
            // held until the delay expires.
            view.postDelayed(() -> {
                if (isAdded()) {
                    action.run();
                }
            }, delay);
        } else {
            mainHandler.postDelayed(() -> {
                        if (isAdded()) {
                            action.run();
                        }
                    },
                    delay
            );
        }
    }

    /**
     * 安全地執行可運行任務，僅當Fragment被添加到Activity時才執行。
     * <p>
     * Safely run a task only if the Fragment is currently added.
     *
     * @param action 要執行的任務。
     * @param action The task to run.
     */
    public final void runIfAdded(@NonNull final Runnable action) {
        View view = getView();
        if (view != null) {
            // As in runDelayedIfAdded, the added check happens at run time, and the view's handler
            // is used when a view exists.
            view.post(() -> {
                if (isAdded()) {
                    action.run();
                }
            });
        } else {
            mainHandler.post(() -> {
                if (isAdded()) {
                    action.run();
                }
            });
        }
    }

    private void showLoading() {
        Logger.e(TAG, "showLoading()");
        FragmentManager fm = ensureFragmentManager();
        if (fm != null) {
            LoadingFragment fragment = LoadingFragment.findLoading(fm);
            if (fragment == null) {
                fragment = LoadingFragment.newInstance(false);
                LoadingFragment.showLoading(fm, fragment);
            }
        }
    }

    private void hideLoading() {
        Logger.e(TAG, "hideLoading()");
        // Dismisses whichever loading fragment is found, including one shown with a dismiss
        // callback.
        FragmentManager fm = ensureFragmentManager();
        if (fm != null) {
            LoadingFragment existingFragment = LoadingFragment.findLoading(fm);
            if (existingFragment != null) {
                LoadingFragment.dismissQuietly(existingFragment);
            }
        }
    }

    /**
     * If a loading dialog already exists, it is kept and callback is never attached to it.
     */
    private void showLoadingWithCallback(LoadingCallback callback) {
        Logger.e(TAG, "showLoading()");
        FragmentManager fm = ensureFragmentManager();
        if (fm != null) {
            LoadingFragment fragment = LoadingFragment.findLoading(fm);
            if (fragment == null) {
                fragment = LoadingFragment.newInstance(true);
                fragment.setDismissCallback(callback);
                LoadingFragment.showLoading(fm, fragment);
            }
        }
    }

    @Override
    public final void showLoadingDialog(LoadingCallback callback) {
        showLoadingWithCallback(callback);
    }

    /**
     * 獲取並緩存子 FragmentManager。
     * <p>
     * 宿主為空時返回 null。
     *
     * @return 緩存的子 FragmentManager，或 null
     */
    @Nullable
    private FragmentManager ensureFragmentManager() {
        // A null host is not cached, so a later call retries. Once obtained, the manager is kept
        // even after detach.
        if (cachedFragmentManager == null) {
            if (getHost() != null) {
                cachedFragmentManager = this.getChildFragmentManager();
            } else {
                Logger.e(TAG, "getCacheFragmentManager() getHost() == null");
            }
        }
        return cachedFragmentManager;
    }
}
