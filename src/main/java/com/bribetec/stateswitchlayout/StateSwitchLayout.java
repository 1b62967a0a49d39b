package com.bribetec.stateswitchlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A frame whose own children are the content; it shows one state over them: 1 loading, 2 error,
 * 3 empty, 4 content, 5 a server message, 6 no network. State views are inflated from the
 * layouts of the factory set once by {@link #setLayoutFactory}; clicks on them go to the
 * listeners set here.
 */
public class StateSwitchLayout extends FrameLayout {

    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_CONTENT = 4;
    public static final int STATE_SVR_MSG = 5;
    public static final int STATE_NO_NETWORK = 6;

    /** Gives the status bar height, for state views that are laid out under it. */
    public interface StatusBarHeight {
        int getStatusBarHeight();
    }

    private static StateLayoutIds layoutFactory = new StateLayoutIds();
    private static StatusBarHeight barUtils;

    public static void setLayoutFactory(StateLayoutIds factory) {
        layoutFactory = factory;
    }

    public static void setBarUtils(StatusBarHeight utils) {
        barUtils = utils;
    }

    private final SparseArray<View> stateViews = new SparseArray<>();
    private final SparseArray<OnClickListener> idListeners = new SparseArray<>();
    private int state = STATE_CONTENT;
    private View contentView;
    private OnClickListener errorClickListener;
    private OnClickListener emptyClickListener;
    private OnClickListener svrMsgClickListener;
    private OnClickListener backListener;
    private boolean backVisible;
    private CharSequence svrMsgContent;

    public StateSwitchLayout(Context context) {
        this(context, null);
    }

    public StateSwitchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateSwitchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return state;
    }

    /** Shows the given state (see the class comment); the content shows only in state 4. */
    public void switchState(int newState) {
        state = newState;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (stateViews.indexOfValue(child) < 0) {
                child.setVisibility(newState == STATE_CONTENT || (child == contentView && newState != STATE_LOADING) ? VISIBLE : GONE);
            }
        }
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(GONE);
        }
        if (newState != STATE_CONTENT) {
            stateView(newState).setVisibility(VISIBLE);
        }
    }

    public void showLoading() {
        switchState(STATE_LOADING);
    }

    public void showServerError() {
        switchState(STATE_ERROR);
    }

    public void showNoNetwork() {
        switchState(STATE_NO_NETWORK);
    }

    public void showContent() {
        switchState(STATE_CONTENT);
    }

    public void showEmpty() {
        switchState(STATE_EMPTY);
    }

    public void showError() {
        switchState(STATE_ERROR);
    }

    public void showSvrMsg() {
        switchState(STATE_SVR_MSG);
    }

    public boolean isShowingLoading() {
        return state == STATE_LOADING;
    }

    public boolean isShowingContent() {
        return state == STATE_CONTENT;
    }

    public boolean isShowingEmpty() {
        return state == STATE_EMPTY;
    }

    public boolean isShowingError() {
        return state == STATE_ERROR;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    /** True while an error, no-network or server-message state shows. */
    public boolean isShowingErrorState() {
        return state == STATE_ERROR || state == STATE_NO_NETWORK || state == STATE_SVR_MSG;
    }

    /** True while no content shows and nothing loads: a new request is due. */
    public boolean needsReload() {
        return state != STATE_CONTENT && state != STATE_LOADING;
    }

    /** Keeps the given child (a list) in sight in every state but loading. */
    public void setContentView(View view) {
        contentView = view;
    }

    /** Sets the click listener of the view with this id in every state view. */
    public void setChildClickListener(int id, OnClickListener listener) {
        idListeners.put(id, listener);
        for (int i = 0; i < stateViews.size(); i++) {
            View target = stateViews.valueAt(i).findViewById(id);
            if (target != null) target.setOnClickListener(listener);
        }
    }

    /** Shows a back button in the state views, which calls the listener. */
    public void setBackButton(boolean visible, OnClickListener listener) {
        backVisible = visible;
        backListener = listener;
        applyBack();
    }

    /** As {@link #setBackButton(boolean, OnClickListener)}; with padTop the state views start under the status bar. */
    public void setBackButton(boolean visible, boolean padTop, OnClickListener listener) {
        setBackButton(visible, listener);
        if (padTop && barUtils != null) {
            setPadding(getPaddingLeft(), barUtils.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        }
    }

    public void setBackListener(OnClickListener listener) {
        setBackButton(true, listener);
    }

    public void setErrorClickListener(OnClickListener listener) {
        errorClickListener = listener;
        listen(STATE_ERROR, listener);
        listen(STATE_NO_NETWORK, listener);
    }

    public void setEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
        listen(STATE_EMPTY, listener);
    }

    public void setSvrMsgClickListener(OnClickListener listener) {
        svrMsgClickListener = listener;
        listen(STATE_SVR_MSG, listener);
    }

    public void setSvrMsgContent(CharSequence content) {
        svrMsgContent = content;
        View view = stateViews.get(STATE_SVR_MSG);
        if (view != null) applySvrMsg(view);
    }

    public View getLoadingView() {
        return stateView(STATE_LOADING);
    }

    public View getEmptyView() {
        return stateView(STATE_EMPTY);
    }

    public View getNetErrView() {
        return stateView(STATE_NO_NETWORK);
    }

    public View getSvrMsgView() {
        return stateView(STATE_SVR_MSG);
    }

    private void listen(int forState, OnClickListener listener) {
        View view = stateViews.get(forState);
        if (view != null) view.setOnClickListener(listener);
    }

    private View stateView(int forState) {
        View view = stateViews.get(forState);
        if (view != null) return view;
        int layout;
        switch (forState) {
            case STATE_LOADING: layout = layoutFactory.getLoadViewId(); break;
            case STATE_EMPTY: layout = layoutFactory.getEmptyViewId(); break;
            case STATE_NO_NETWORK: layout = layoutFactory.getNoWifiViewId(); break;
            default: layout = layoutFactory.getErrorViewId(); break;
        }
        view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setVisibility(GONE);
        view.setClickable(true);
        stateViews.put(forState, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (forState == STATE_ERROR || forState == STATE_NO_NETWORK) view.setOnClickListener(errorClickListener);
        if (forState == STATE_EMPTY) view.setOnClickListener(emptyClickListener);
        if (forState == STATE_SVR_MSG) {
            view.setOnClickListener(svrMsgClickListener);
            applySvrMsg(view);
        }
        for (int i = 0; i < idListeners.size(); i++) {
            View target = view.findViewById(idListeners.keyAt(i));
            if (target != null) target.setOnClickListener(idListeners.valueAt(i));
        }
        applyBack();
        return view;
    }

    private void applySvrMsg(View view) {
        if (svrMsgContent == null) return;
        TextView text = findText(view);
        if (text != null) text.setText(svrMsgContent);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void applyBack() {
        for (int i = 0; i < stateViews.size(); i++) {
            View back = stateViews.valueAt(i).findViewById(R.id.extraViewId);
            if (back != null) {
                back.setVisibility(backVisible ? VISIBLE : GONE);
                back.setOnClickListener(backListener);
            }
        }
    }
}
