/*
 * Supplies a pull-down header for the SmartRefresh layout, built like the matching footer. init
 * inflates one layout and keeps two groups and two titles from it. onStateChanged shows one group
 * or the other as the drag moves between states. Entering ReleaseToRefresh vibrates for 50 ms, and
 * Refreshing leaves the view as it was at release. Unlike the footer, it has no state listener.
 */
package com.belvaren.zqzx.smartrefresh.header;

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

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class PaperPreHeader extends SimpleComponent implements RefreshHeader {

    public Vibrator vibrator;

    public TextView preTitle;
    public TextView checkTitle;

    public ViewGroup loadingLayout;
    public ViewGroup releaseLayout;

    public PaperPreHeader(Context context) {
        this(context, null);
    }

    public PaperPreHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperPreHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Private and called only from the three-argument constructor, which the other two
     * constructors reach through this(...).
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Passing this with attachToRoot false gives the root layout params from this view, and
        // addView below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.q9, this, false);

        loadingLayout = view.findViewById(R.id.Kh);
        releaseLayout = view.findViewById(R.id.w1);

        preTitle = view.findViewById(R.id.Lh);
        checkTitle = view.findViewById(R.id.x1);

        addView(view);

        // Inherited field that getSpinnerStyle returns.
        this.mSpinnerStyle = SpinnerStyle.FixedFront;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // States not listed here leave both groups untouched.
        switch (newState) {
            case Refreshing:
                break;
            case ReleaseToRefresh:

                loadingLayout.setVisibility(INVISIBLE);
                releaseLayout.setVisibility(VISIBLE);

                vibrator.vibrate(50);


                break;
            // PullDownToRefresh and None show the loading group again, so backing out of
            // ReleaseToRefresh undoes the swap.
            case PullDownToRefresh:
            case None:

                loadingLayout.setVisibility(VISIBLE);
                releaseLayout.setVisibility(INVISIBLE);

                break;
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

    /**
     * Both setters use views found in init, which every constructor runs.
     */
    public void setPreTitle(String text) {
        preTitle.setText(text);
    }

    public void setCheckTitle(String text) {
        checkTitle.setText(text);
    }
}
