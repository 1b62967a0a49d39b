/*
 * Supplies a pull-up footer for the SmartRefresh layout. init inflates one layout and keeps two
 * view groups and two titles from it. onStateChanged then shows one group or the other as the drag
 * moves between states. Entering ReleaseToLoad also vibrates briefly, and every new state, handled
 * or not, is passed to an optional listener set through setOnStateChangeListener. The title
 * setters rely on init having run, which every constructor does.
 */
package com.belvaren.zqzx.smartrefresh.footer;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class PaperNextFooter extends SimpleComponent implements RefreshFooter {

    public Vibrator vibrator;

    public TextView moreTitle;
    public TextView checkTitle;

    public ViewGroup loadingLayout;
    public ViewGroup releaseLayout;

    /**
     * Null until setOnStateChangeListener is called; while null, states are not forwarded.
     */
    public OnStateChangeListener stateChangeListener;

    public interface OnStateChangeListener {

        void onStateChanged(@NonNull RefreshState newState);
    }

    public PaperNextFooter(Context context) {
        this(context, null);
    }

    public PaperNextFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperNextFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Being final, init cannot be overridden by a subclass, even though a constructor calls it.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Passing this with attachToRoot false gives the inflated root layout params from this
        // view, and addView below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.p9, this, false);

        loadingLayout = view.findViewById(R.id.cf);
        releaseLayout = view.findViewById(R.id.w1);

        moreTitle = view.findViewById(R.id.hf);
        checkTitle = view.findViewById(R.id.x1);

        addView(view);

        // mSpinnerStyle is inherited from SimpleComponent and read back by getSpinnerStyle.
        this.mSpinnerStyle = SpinnerStyle.FixedFront;

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // States not listed here leave both groups as they are.
        switch (newState) {
            // Loading keeps the release group shown, as it was set at ReleaseToLoad.
            case Loading:
                break;
            case ReleaseToLoad:

                loadingLayout.setVisibility(View.INVISIBLE);
                releaseLayout.setVisibility(View.VISIBLE);

                // A 50 ms pulse fires each time the state becomes ReleaseToLoad.
                vibrator.vibrate(50);

                break;
            case PullUpToLoad:
            case None:

                // PullUpToLoad and None restore the loading group, so moving back from
                // ReleaseToLoad undoes the swap.
                loadingLayout.setVisibility(View.VISIBLE);
                releaseLayout.setVisibility(View.INVISIBLE);

                break;
        }

        // Runs after the switch for every new state, including the ones the switch ignores.
        if (null != stateChangeListener) {
            stateChangeListener.onStateChanged(newState);
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {

        stateChangeListener = onStateChangeListener;
    }

    public void setMoreTitle(String text) {
        moreTitle.setText(text);
    }

    public void setCheckTitle(String text) {
        checkTitle.setText(text);
    }
}
