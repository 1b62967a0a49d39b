/*
 * A video card that drives its playback from its position inside a RecyclerView and, optionally,
 * under an AppBarLayout. setUpCard binds the video and opens the SharedPreferences file that holds
 * the auto-play flag. Attach finds the parent list and app bar, registers scroll, adapter and
 * offset listeners, and rereads the flag, and detach removes them again. While scrolling, a mostly
 * hidden card calls onLeaveVisibleArea and a sufficiently visible one calls onEnterVisibleArea;
 * both move the card out of or into a tiny view only when auto-play is enabled. App-bar offsets
 * stop playback once under a fifth of the card is visible.
 */
package com.bratetia.player.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetia.player.R;
import com.bratetia.player.source.PPVideoObject;

import sk.VideoUtils;
import visibility.VisibilityUtils;

public class PPVideoViewCard extends PPVideoView implements SharedPreferences.OnSharedPreferenceChangeListener {
    public RecyclerView recyclerView;
    public AppBarLayout appBarLayout;
    public SharedPreferences preferences;
    /**
     * The key of the auto-play boolean in the preferences file named in setUpCard.
     */
    public String prefKey;
    public boolean autoPlayEnabled;
    /**
     * Set only when a scroll-driven stop actually stopped a started or preparing card. Only then
     * does handleScrollPlayback(true) resume it.
     */
    public boolean pausedByScroll;
    /**
     * Set by the adapter's onChanged and cleared on both attach and detach. When it is set, detach
     * skips onLeaveVisibleArea.
     */
    public boolean dataChanged;

    public PPVideoViewCard(@NonNull Context context) {
        super(context);
    }

    public PPVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PPVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PPVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean createPool) {
        super(context, attrs, defStyleAttr, createPool);
    }


    @Override
    public boolean shouldPauseOnFocusLoss() {
        // Pausing on focus loss applies only when the window itself has lost focus.
        return !hasWindowFocus();
    }

    @Override
    public boolean shouldRestoreProgress() {
        return false;
    }

    public String getTitle() {
        return videoObject != null ? videoObject.getTitle() : "";
    }

    @Override
    public void initView() {
        super.initView();
        maskView.setBackgroundResource(R.drawable.W2);
    }

    //判断View 是否完全展示出来
    public boolean isFullyVisible() {
        Rect shownBounds = new Rect();
        this.getLocalVisibleRect(shownBounds);
        boolean isShown = isShown() && shownBounds.bottom > 0;
        // The visible height must reach the full view height. With a height of 600, a rect from 0
        // to 600 passes and one from 0 to 599 fails.
        boolean observableFully = shownBounds.bottom - shownBounds.top >= getHeight();
        return isShown && observableFully;
    }

    //判断View 可见部分是否超过六分之一
    public boolean isVisibleForPlay() {
        Rect bounds = new Rect();
        this.getLocalVisibleRect(bounds);
        // One visible edge must sit flush with the view's own edge, which means the view is
        // clipped on at most one side.
        boolean isShown = isShown() && bounds.bottom > 0 &&
                (bounds.top == 0 || bounds.bottom == getHeight());
        // Integer division sets the bar, so a height of 600 needs more than 100 visible pixels,
        // and VisibilityUtils must also agree.
        return isShown && (bounds.bottom - bounds.top) >
                getHeight() / 6 && VisibilityUtils.isVisibleOnScreen(this);
    }

    //判断View是否大部分被遮盖
    public boolean isMostlyHidden() {
        Rect bounds = new Rect();
        this.getLocalVisibleRect(bounds);
        boolean isShown = isShown() && bounds.bottom > 0 &&
                (bounds.top == 0 || bounds.bottom == getHeight());
        // This is the same edge test with the opposite threshold, so at most one of this check and
        // isVisibleForPlay holds. A view that fails the edge test gets neither.
        return isShown && (bounds.bottom - bounds.top) <=
                getHeight() / 6;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerView == null) {
            // The parent lookup runs only while the field is null. Later attaches reuse the found
            // list.
            recyclerView = VideoUtils.findParentRecyclerView(this);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().registerAdapterDataObserver(adapterObserver);
            }
        }
        dataChanged = false;
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(this);
            // preferences stays null until setUpCard runs, so setUpCard must come before attach
            // for the flag to be read and watched. The current value is the default when the key
            // is absent.
            autoPlayEnabled = preferences.getBoolean(prefKey, autoPlayEnabled);
        }
        if (appBarLayout == null) {
            appBarLayout = VideoUtils.findAppBarLayout(this);
        }
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // An adapter onChanged since attach suppresses the leave call for this detach.
        if (!dataChanged) {
            onLeaveVisibleArea();
        }
        dataChanged = false;
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().unregisterAdapterDataObserver(adapterObserver);
            }
        }
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(prefKey, key)) {
            // Each change notification for prefKey reads the stored value.
            autoPlayEnabled = sharedPreferences.getBoolean(key, autoPlayEnabled);
        }
    }

    //判断View在屏幕上的可见部分是否达到五分之一
    public boolean isVisibleEnough() {
        boolean isShown;
        Rect bounds = new Rect();
        // The global visible rect is used here. The bar is truncated to an int, so a height of 600
        // needs 120 pixels.
        this.getGlobalVisibleRect(bounds);
        isShown = isShown() && bounds.bottom > 0;
        return isShown && (bounds.bottom - bounds.top) >= (int) (getHeight() * 1.0F / 5.0F);
    }

    /**
     * An empty hook, called by the scroll listener when scrolling goes idle with the card fully
     * visible.
     */
    public void onFullyVisible() {

    }

    public void handleScrollPlayback(boolean isSliding) {
        if (isSliding) {
            // Resuming happens only after a scroll-driven stop. It continues the existing playback
            // when this card is still the manager's current view, and otherwise starts afresh.
            if (pausedByScroll) {
                pausedByScroll = false;
                if (this == mMediaPlayerManager.getCurrentView()) {
                    continuePlay();
                } else {
                    start();
                }
            }
            return;
        }
        // A false argument stops playback through the manager only while the card is started or
        // preparing. In other states it does nothing.
        if (isStart() || isPrepare()) {
            pausedByScroll = true;
            mMediaPlayerManager.stopPlayback(this);
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Full visibility is tested only once scrolling has settled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isFullyVisible()) {
                    onFullyVisible();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The mostly-hidden test runs first. A card passing neither test gets no callback.
            if (isMostlyHidden()) {
                onLeaveVisibleArea();
            } else if (isVisibleForPlay()) {
                onEnterVisibleArea();
            }
        }
    };

    public AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout1, verticalOffset) -> {
        // Every app-bar offset change with under a fifth of the card visible stops playback.
        if (!isVisibleEnough()) {
            handleScrollPlayback(false);
        }
    };

    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only the whole-data onChanged callback sets the flag. Item-range notifications leave
            // it unchanged.
            dataChanged = true;
        }
    };

    public void setUpCard(PPVideoObject videoObj, String title,
                          boolean preferenceAutoEnabled,
                          String preferenceName,
                          String preferenceKey) {
        super.setUp(videoObj);
        if (videoObj != null) {
            // The title is stored on the video object, where getTitle reads it back.
            videoObj.setTitle(title);
        }
        this.autoPlayEnabled = preferenceAutoEnabled;
        this.prefKey = preferenceKey;
        // Only the preferences handle is stored here. The change listener is registered on the
        // next attach.
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void onEnterVisibleArea() {
        if (recyclerView != null && autoPlayEnabled) {
            // Both a parent list and auto-play are required. Otherwise entering the visible area
            // does nothing.
            VideoUtils.attachCardToTinyView(this, recyclerView);
        }
    }

    public void onLeaveVisibleArea() {
        if (recyclerView != null && autoPlayEnabled) {
            VideoUtils.detachCardFromTinyView(this, recyclerView);
        }
    }


}
