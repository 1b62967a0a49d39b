/*
 * Builds a pull-down refresh header for SmartRefreshLayout out of an arrow, a progress spinner and
 * a "last updated" text line. The constructor creates the views in code and sets the padding. It
 * then seeds the last update time: with the current time if the hosting FragmentActivity already
 * holds fragments, or else from SharedPreferences under a key tied to the context's class. The
 * refresh layout drives the header through onInitialized, onStateChanged, onMoving,
 * onStartAnimator and onFinish. Only a successful finish moves the recorded update time forward.
 * Height listeners receive every drag offset, and an optional finish listener hears each result.
 */
package com.belvaren.zqzx.widget.refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belvaren.zqzx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import app.util2.ActivityUtils;
import app.device.DisplayUtils;

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class NormalRefreshViewHeader extends SimpleComponent implements RefreshHeader {

    /**
     * setLastUpdateTime uses these four values to sort elapsed whole seconds into three bands:
     * under a minute, whole minutes below an hour, and whole hours.
     */
    public static long MILLIS_PER_SECOND = 1000; //每秒的毫秒数
    public static long JUST_NOW_SECONDS = 60; //刚刚的秒数 60s
    public static long SECONDS_PER_MINUTE = 60; //分钟秒数 60s
    public static long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60; //小时秒数
    public TextView titleView;
    public ImageView arrowView;
    public ProgressBar progressView;
    /**
     * Passed to the kernel in onInitialized as the background height; nothing shown here assigns
     * it, so it stays 0 unless a caller sets it.
     */
    public int headerHeight;
    /**
     * initLayout appends the context's class name to this prefix, so each activity class stores
     * its own time under "LAST_UPDATE_TIME" followed by that name.
     */
    public String lastUpdateKey = "LAST_UPDATE_TIME";
    /**
     * Stays null when initLayout takes the fragment branch, and then setLastUpdateTime never
     * writes anything.
     */
    public SharedPreferences preferences;
    /**
     * lastUpdateTime is the reference point for the elapsed-time text, while lastRefreshTime takes
     * every time passed to setLastUpdateTime, whatever the flag.
     */
    public Date lastUpdateTime;
    public Date lastRefreshTime;
    public SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    public RefreshKernel refreshKernel;
    public FinishListener finishListener;
    public ArrayList<HeightChangeListener> heightChangeListeners;
    public ProgressDrawable progressDrawable;
    /**
     * Returned from onFinish as the delay the layout waits before closing the header.
     */
    public int finishDelay = 0;
    /**
     * Both paddings are replaced in initLayout and reapplied by onMeasure whenever the height is
     * not EXACTLY.
     */
    public int contentPaddingTop = 20;
    public int contentPaddingBottom = 20;
    public boolean textVisible = true;
    /**
     * Needed because the non-first branch of setLastUpdateTime reads lastUpdateTime, which the
     * first call is the one to fill in.
     */
    public boolean isFirstUpdate = true;
    @DrawableRes
    public int arrowDrawableRes = R.drawable.le;
    @DrawableRes
    public int progressDrawableRes = R.drawable.sj;
    @ColorRes
    public int textColorRes = R.color.q1;

    public NormalRefreshViewHeader(Context context) {
        this(context, null);
    }

    public NormalRefreshViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalRefreshViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    /**
     * Sizes the drawable to a 20dp square, the same size as the progress view's layout params; it
     * relies on getDrawable finding the resource.
     */
    private Drawable createProgressDrawable(Context context) {
        Drawable progressDrawable = ContextCompat.getDrawable(context, progressDrawableRes);
        int progressMargin = DisplayUtils.dpToPx(20, context);
        progressDrawable.setBounds(0, 0, progressMargin, progressMargin);
        return progressDrawable;
    }

    /**
     * Stacks the arrow, the progress bar and the title in a vertical LinearLayout, which sits
     * centered in this 80dp-tall header.
     */
    private void initLayout(Context context, AttributeSet attrs) {
        setLayoutParams(new SmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80, ActivityUtils.getTopContext())));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(android.R.id.widget_frame);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout.LayoutParams llps = new RelativeLayout.LayoutParams(SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        llps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        arrowView = (ImageView) View.inflate(context, R.layout.Ya, null);
        arrowView.setImageResource(arrowDrawableRes);
        linearLayout.addView(arrowView, llps);


        // Copies the arrow's 20dp by 20dp size, so both icons take the same space.
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) llps);
        progressLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        progressView = (ProgressBar) View.inflate(context, R.layout.Za, null);
        progressView.setIndeterminateDrawable(createProgressDrawable(context));
        linearLayout.addView(progressView, progressLayoutParams);

        titleView = (TextView) View.inflate(context, R.layout.ab, null);
        titleView.setTextColor(context.getColor(textColorRes));
        ViewGroup.MarginLayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 5, 0, 0);
        linearLayout.addView(titleView, llp);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(linearLayout, p);

        // In the layout editor the spinner shows; at runtime it stays hidden until onStateChanged
        // shows it.
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }

        titleView.setVisibility(textVisible ? VISIBLE : GONE);
        titleView.setTextSize(12);
        // Each vertical padding that is 0 becomes 6dp, and a nonzero one is kept. For example, top
        // 0 and bottom 10px give top 6dp and bottom 10px. The chosen values are stored for
        // onMeasure.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                contentPaddingTop = SmartUtil.dp2px(6);
                contentPaddingBottom = SmartUtil.dp2px(6);
                setPadding(getPaddingLeft(), contentPaddingTop, getPaddingRight(), contentPaddingBottom);
            } else {
                contentPaddingTop = SmartUtil.dp2px(6);
                contentPaddingBottom = getPaddingBottom();
                setPadding(getPaddingLeft(), contentPaddingTop, getPaddingRight(), contentPaddingBottom);
            }
        } else {
            if (getPaddingBottom() == 0) {
                contentPaddingTop = getPaddingTop();
                contentPaddingBottom = SmartUtil.dp2px(6);
                setPadding(getPaddingLeft(), contentPaddingTop, getPaddingRight(), contentPaddingBottom);
            } else {
                contentPaddingTop = getPaddingTop();
                contentPaddingBottom = getPaddingBottom();
            }
        }
        // When the activity already holds at least one fragment, the header starts with the
        // current time and returns early, so no key is built and no preference is read or written.
        // Any exception is printed and falls through to the preference path.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager supportFragmentManager = ((FragmentActivity) context)
                        .getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    List<Fragment> fragments = supportFragmentManager.getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        setLastUpdateTime(new Date(), true);
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        lastUpdateKey = lastUpdateKey + context.getClass().getName();
        preferences = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // Reads the stored time, falling back to now if there is none. Since isFirstUpdate is
        // still true, this call only seeds lastUpdateTime, shows R.string.t9 and writes the value
        // back.
        setLastUpdateTime(new Date(preferences.getLong(lastUpdateKey, System.currentTimeMillis())), true);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (null != finishListener) {
            finishListener.onFinish(success);
        }
        if (null != progressDrawable) {
            progressDrawable.stop();
        }

        if (success) {
            setLastUpdateTime(new Date(), true);
        }
        return finishDelay;
    }

    /**
     * Elapsed time is measured from the previous lastUpdateTime to now, not from the given time.
     * For example, 150s gives "2" followed by R.string.d6, and 7300s gives "2" followed by
     * R.string.F3. A negative difference from a clock change falls into the first band.
     */
    public NormalRefreshViewHeader setLastUpdateTime(Date time, boolean isLastUpdate) {
        lastRefreshTime = time;
        String lastUpdateText = "";
        Date now = new Date(System.currentTimeMillis());
        if (isFirstUpdate) {
            lastUpdateText = getResources().getString(R.string.t9);
            lastUpdateTime = time;
            isFirstUpdate = false;
        } else {
            long timeS = lastUpdateTime.getTime() / MILLIS_PER_SECOND;
            long nowS = now.getTime() / MILLIS_PER_SECOND;
            long diffS = nowS - timeS;
            // Replaced only after diffS has been taken from the old value, so the text shows how
            // long ago the previous update was.
            if (isLastUpdate) {
                lastUpdateTime = time;
            }
            //一分钟内
            if (diffS < JUST_NOW_SECONDS) {
                lastUpdateText = getResources().getString(R.string.m4);
            }
            //一分钟到一小时
            else if (diffS >= JUST_NOW_SECONDS && diffS < SECONDS_PER_HOUR) {
                lastUpdateText = diffS / SECONDS_PER_MINUTE + getResources().getString(R.string.d6);
            }
            //超过一小时
            else if (diffS >= SECONDS_PER_HOUR) {
                lastUpdateText = diffS / SECONDS_PER_HOUR + getResources().getString(R.string.F3);
            }
        }

        titleView.setText(lastUpdateText);
        // Saves the time only when isLastUpdate is true, so the stored value matches
        // lastUpdateTime.
        if (isLastUpdate && preferences != null && !isInEditMode()) {
            preferences.edit().putLong(lastUpdateKey, time.getTime()).apply();
        }
        return this;
    }

    public NormalRefreshViewHeader setSpinnerStyle(@NonNull SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
        return this;
    }

    /**
     * Creates the list on first use; duplicates are kept and each copy is called on every move.
     */
    public void addHeightChangeListener(HeightChangeListener heightChangeListener) {
        if (null == heightChangeListeners) {
            heightChangeListeners = new ArrayList<>();
        }
        heightChangeListeners.add(heightChangeListener);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // PullDownToRefresh shows the spinner at once and refreshes the text without moving
        // lastUpdateTime. Loading hides all three views, None restores only the title, and any
        // other state leaves visibility as it is.
        switch (newState) {
            case None:
                titleView.setVisibility(textVisible ? VISIBLE : GONE);
                break;
            case PullDownToRefresh:
                arrowView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                setLastUpdateTime(new Date(), false);
                break;
            case Refreshing:
                progressView.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
                break;
            case Loading:
                arrowView.setVisibility(GONE);
                progressView.setVisibility(GONE);
                titleView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // Keeps the kernel and asks it to draw this header's background at headerHeight.
        refreshKernel = kernel;
        kernel.requestDrawBackgroundFor(this, headerHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height from the parent, the vertical padding is cleared so the content
        // gets the full height. Otherwise the stored paddings are restored. This must run before
        // super.onMeasure so the measurement uses them.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), contentPaddingTop, getPaddingRight(), contentPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        // Acts only when a drawable was given through setProgressDrawable; onFinish stops it.
        if (null != progressDrawable) {
            progressDrawable.start();
        }
    }

    public void setDrawableProgressRes(@DrawableRes int drawableProgressRes) {
        this.progressDrawableRes = drawableProgressRes;
        // Rebuilds the spinner's indeterminate drawable right away, so the new resource appears on
        // a header that is already built.
        progressView.setIndeterminateDrawable(createProgressDrawable(getContext()));
    }

    public void setOnFinishListener(FinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public void setProgressDrawable(ProgressDrawable progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    public void setTextColorRes(@ColorRes int mTextColorRes) {
        this.textColorRes = mTextColorRes;
        // Also recolors the title that is already shown, not just later ones.
        titleView.setTextColor(getContext().getColor(mTextColorRes));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Forwards the raw offset to every registered listener on each move, after the base class
        // handles it.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        if (null != heightChangeListeners) {
            for (HeightChangeListener heightChangeListener : heightChangeListeners) {
                heightChangeListener.onHeightChanged(offset);
            }
        }
    }

    /**
     * Removes every entry identical (==) to the given listener, along with any null entries. Going
     * through the iterator allows removal while looping.
     */
    public void removeHeightChangeListener(HeightChangeListener heightChangeListener) {
        if (null != heightChangeListeners) {
            Iterator<HeightChangeListener> iterator = heightChangeListeners.iterator();
            while (iterator.hasNext()) {
                HeightChangeListener next = iterator.next();
                if (next == heightChangeListener || next == null) {
                    iterator.remove();
                }
            }
        }
    }

    public interface HeightChangeListener {
        void onHeightChanged(int height);
    }

    public interface FinishListener {
        void onFinish(boolean success);
    }
}
