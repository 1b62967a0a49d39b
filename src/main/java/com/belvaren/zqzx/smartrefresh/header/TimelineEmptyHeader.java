/*
 * Supplies a pull-to-refresh header for the smart refresh layout library. The constructor reads
 * styled resources and builds a centered vertical column holding an arrow image, a spinner and a
 * last-update text, all hidden, then settles on default vertical padding. The refresh layout then
 * drives the header through callbacks: onStateChanged toggles visibility and refreshes the
 * relative-time text, onMoving forwards the drag offset to registered height listeners, and
 * onFinish notifies the finish listener and records a successful refresh. updateLastUpdateTime
 * formats the elapsed time and, when forced and a SharedPreferences store exists, saves the
 * timestamp under a key tied to the hosting context's class.
 */
package com.belvaren.zqzx.smartrefresh.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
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
import androidx.core.BetterTextViewCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.device.DisplayUtils;

import com.belvaren.zqzx.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Serves as both the header component and its own view; the fields are public, so other code can
 * swap listeners, paddings or the spinner style directly.
 */
public class TimelineEmptyHeader extends SimpleComponent implements RefreshHeader {

    //SharedPreferences 的 key
    public String lastUpdateKey = "LAST_UPDATE_TIME";
    //声明记录刷新时间的 TextView
    public TextView lastUpdateText;
    //声明记录刷新进度条的 ProgressBar
    public ProgressBar progressBar;
    //下拉箭头的资源id
    @DrawableRes
    public int arrowImageRes;
    //字体的资源id
    @ColorRes
    public int textColorRes;
    public boolean showLastUpdate = true;
    //刷新的时候转圈的资源
    @DrawableRes
    public int progressDrawableRes;
    //下拉箭头
    public ImageView arrowImage;

    /**
     * Reference point for the elapsed-time text. It is set on the first update and on every forced
     * update and left alone by unforced ones, so pulling down shows the time since the last forced
     * update.
     */
    public Date lastUpdateTime;
    /**
     * Returned from onFinish(...); 0 adds no delay.
     */
    public int finishDelay = 0;
    /**
     * Every constructor branch overwrites both defaults; the stored values are the padding that
     * onMeasure restores when the height is not exact.
     */
    public int paddingTopPx = 20;
    public int paddingBottomPx = 20;

    public OnFinishListener finishListener;
    public RefreshKernel refreshKernel;

    public ProgressDrawable animator;

    /**
     * Cleared by the first updateLastUpdateTime call, which the constructor always makes, so the
     * initial-text branch runs once per instance.
     */
    public boolean firstUpdate = true;
    public int headerHeight;
    public Date refreshTime;
    public SharedPreferences preferences;
    /**
     * Created lazily by addHeightChangeListener and null until then, which onMoving and
     * removeHeightChangeListener both check.
     */
    public ArrayList<HeaderHeightChangeListener> heightChangeListeners;

    public SpinnerStyle spinnerStyle = SpinnerStyle.FixedFront;

    /**
     * Thresholds in seconds for updateLastUpdateTime: below JUST_NOW_SECONDS shows the just-now
     * text, below SECONDS_PER_HOUR (3600) shows whole minutes, and anything longer shows whole
     * hours.
     */
    public static long MILLIS_PER_SECOND = 1000L;
    public static long SECONDS_PER_MINUTE = 60L;
    public static long SECONDS_PER_HOUR = 60 * 60L;
    public static long JUST_NOW_SECONDS = 60L;

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        // The header draws itself, so the layout hosts this instance directly.
        return this;
    }

    public TimelineEmptyHeader(Context context) {
        this(context, null);
    }

    public TimelineEmptyHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 核心API
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public TimelineEmptyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styled resources must be read first, because initViews builds the children from
        // arrowImageRes, progressDrawableRes and textColorRes.
        readStyleable(context, attrs);
        initViews(context, attrs);
    }

    /**
     * 读取styled属性,包括 下拉箭头 刷新转圈 字体颜色
     */
    private void readStyleable(Context context, AttributeSet attrs) {
        // A missing attribute falls back to the default drawables, and the text colour falls back
        // to -1, which initViews treats as no colour given.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.D1);
        arrowImageRes = ta.getResourceId(R.styleable.E1, R.drawable.B7);
        progressDrawableRes = ta.getResourceId(R.styleable.F1, R.drawable.Xj);
        textColorRes = ta.getResourceId(R.styleable.G1, -1);
        ta.recycle();
    }

    private Drawable createProgressDrawable(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, progressDrawableRes);
        // Bounds are set explicitly to a 20dp square, the same size the spinner's layout params
        // give it.
        int size = DisplayUtils.dpToPx(20.0F, context);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * 初始化各组件view
     * @param context
     * @param attrs
     */
    private void initViews(Context context, AttributeSet attrs) {
        //创建容器  LinearLayout  该容器 有id
        LinearLayout llContainer = new LinearLayout(context);
        llContainer.setId(android.R.id.widget_frame);
        llContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        llContainer.setOrientation(LinearLayout.VERTICAL);

        //创建 20dp 的布局参数
        RelativeLayout.LayoutParams lpNormal =
                new RelativeLayout.LayoutParams(SmartUtil.dp2px(20.0F), SmartUtil.dp2px(20.0F));
        //水平居中，等价于 android:layout_centerHorizontal="true"
        lpNormal.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LayoutParams lpContainer =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //创建 箭头view
        arrowImage = (ImageView) View.inflate(context, R.layout.Ya, null);
        arrowImage.setImageResource(arrowImageRes);
        arrowImage.setVisibility(GONE);
        llContainer.addView(arrowImage, lpNormal);

        // 创建进度转圈 view
        lpNormal = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) lpNormal);
        lpNormal.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBar = (ProgressBar) View.inflate(context, R.layout.Za, null);
        Drawable progress = createProgressDrawable(context);
        progressBar.setIndeterminateDrawable(progress);
        progressBar.setVisibility(GONE);
        llContainer.addView(progressBar, lpNormal);

        //创建刷新时间 view
        lastUpdateText = (TextView) View.inflate(context, R.layout.ab, null);

        // -1 means no text colour attribute was set, so the text appearance from style N is
        // applied instead.
        if(textColorRes == -1) {
            BetterTextViewCompat.setTextAppearance(lastUpdateText,R.style.N);
        } else {
            lastUpdateText.setTextColor(ContextCompat.getColor(context,textColorRes));
        }
        lastUpdateText.setVisibility(GONE);
        //把时间 view 放入容器
        llContainer.addView(lastUpdateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        //绑定到 包裹view 上
        lpContainer.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The column is added centered inside the header.
        addView(llContainer, lpContainer);


        // Each branch hides a view that is already gone, so all three children stay hidden at the
        // end of construction either way.
        if (isInEditMode()) {
            arrowImage.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
        }
        lastUpdateText.setVisibility(GONE);

        // Any side left at 0 gets SmartUtil.dp2px(6.0F). The final values go into paddingTopPx and
        // paddingBottomPx because onMeasure overwrites the real padding.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                //设置顶部和底部 距离
                setPadding(getPaddingLeft(), paddingTopPx = SmartUtil.dp2px(6.0F),
                        getPaddingRight(), paddingBottomPx = SmartUtil.dp2px(6.0F));
            } else {
                setPadding(getPaddingLeft(), paddingTopPx = SmartUtil.dp2px(6.0F),
                        getPaddingRight(), paddingBottomPx = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopPx = getPaddingTop(),
                        getPaddingRight(), paddingBottomPx = SmartUtil.dp2px(6.0F));
            } else {
                // Both paddings were given explicitly, so they are kept and only recorded.
                paddingTopPx = getPaddingTop();
                paddingBottomPx = getPaddingBottom();
            }
        }

        // When the host is a FragmentActivity that already has fragments, the text is set from the
        // current time and construction returns before preferences is assigned. preferences then
        // stays null, and nothing in this class assigns it later, so forced updates change the
        // text but are never saved.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null) {
                    List<Fragment> fragments = manager.getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        updateLastUpdateTime(new Date(),true);
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            // A failure while querying fragments is printed, and construction falls through to the
            // preferences path.
            e.printStackTrace();
        }
        // The key becomes LAST_UPDATE_TIME followed by the context's fully qualified class name,
        // so each host class keeps its own stored time.
        lastUpdateKey += context.getClass().getName();
        preferences = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // With no stored value, the current time is used. Because this is the first call, the text
        // shows the first-update string whatever the stored date is, and the date is written back
        // because force is true.
        updateLastUpdateTime(new Date(preferences.getLong(lastUpdateKey, System.currentTimeMillis())),true);
    }

    /**
     * 刷新结束通知views最后的状态
     * @param layout
     * @param success
     * @return
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        //动画结束回调
        if(null != finishListener){
            // The listener runs before the spinner stops and before the time is recorded.
            finishListener.onFinish(success);
        }
        //动画View停止
        if(null != animator){
            animator.stop();
        }

        //刷新成功后更新时间
        if (success) {
            updateLastUpdateTime(new Date(),true);
        }
        //返回finishDelay ==0 表示 立刻收起
        return finishDelay;
    }

    //====== 把滑动的高度回调下去 ======
    public void addHeightChangeListener(HeaderHeightChangeListener headerHeightChangeListener) {
        if(null == heightChangeListeners){
            heightChangeListeners = new ArrayList<>();
        }
        heightChangeListeners.add(headerHeightChangeListener);
    }

    /**
     * 记录下拉相关的状态，比如：刷新成功 刷新时间记录
     * @param refreshLayout
     * @param oldState
     * @param newState
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every listed branch only hides views. PullDownToRefresh also refreshes the text without
        // forcing, so the reference time does not move while dragging; states not listed change
        // nothing.
        switch (newState){
            //空闲状态
            case None:
                lastUpdateText.setVisibility(GONE);
                break;
            //准备下拉，这个状态就是开始下拉瞬间刷新时间就会变
            case PullDownToRefresh:
                arrowImage.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                //更新 lastUpdateText 的时间
                updateLastUpdateTime(new Date(),false);
                break;
            //下拉释放之后的状态
            case Refreshing:
                progressBar.setVisibility(GONE);
                arrowImage.setVisibility(GONE);
                break;


            case Loading:
                arrowImage.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                lastUpdateText.setVisibility(GONE);
                break;

        }
    }

    //====== 下面是Listener 监听回调 ======

    /**
     * 初始化，保存 kernel
     * @param animator
     * @param height
     * @param extendHeight
     */
    @Override
    public void onInitialized(RefreshKernel animator, int height, int extendHeight) {
        this.refreshKernel = animator;
        // The kernel is kept, and the background request uses the headerHeight field rather than
        // the height argument passed in.
        animator.requestDrawBackgroundFor(this, headerHeight);
    }

    /**
     * 动画开始
     * @param layout
     * @param height
     * @param maxDragHeight
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

        // Nothing starts when animator has not been assigned.
        if(null != animator){
            animator.start();
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The superclass runs first. Each listener then receives the current offset, in insertion
        // order, once for every time it was added.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        //把滑动高度回调给监听者
        if(null != heightChangeListeners){
            for(HeaderHeightChangeListener heightChangeListener : heightChangeListeners){
                heightChangeListener.onHeightChanged(offset);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height, the vertical padding is dropped so the content fits that height.
        // Otherwise the saved paddingTopPx and paddingBottomPx are put back, which is why the
        // constructor records them.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0,
                    getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopPx,
                    getPaddingRight(), paddingBottomPx);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void removeHeightChangeListener(HeaderHeightChangeListener headerHeightChangeListener) {
        if (heightChangeListeners != null) {
            Iterator<HeaderHeightChangeListener> iterator = heightChangeListeners.iterator();
            while (iterator.hasNext()) {
                HeaderHeightChangeListener listener = iterator.next();
                // Matches by identity and also prunes any null entries; removing through the
                // iterator keeps the loop from failing with a ConcurrentModificationException.
                if (listener == headerHeightChangeListener || listener == null) {
                    iterator.remove();
                }
            }
        }
    }

    public TimelineEmptyHeader updateLastUpdateTime(Date lastUpdateTime, boolean force) {
        this.refreshTime = lastUpdateTime;

        Date currentTime = new Date(System.currentTimeMillis());
        String    dataStr = "";

        if(firstUpdate){
            // The first call shows the fixed t9 string and ignores the elapsed time.
            dataStr        = getResources().getString(R.string.t9);
            this.lastUpdateTime = lastUpdateTime;
            firstUpdate = false;
        }else{
            // The elapsed time is measured from the stored reference, read before a forced call
            // replaces it. The text on a forced call therefore describes the gap to the previous
            // reference, not to the new date.
            long lastUpdateTimeSecond = this.lastUpdateTime.getTime()/MILLIS_PER_SECOND;
            long currentTimeSecond = currentTime.getTime()/MILLIS_PER_SECOND;
            if(force){
                this.lastUpdateTime = lastUpdateTime;
            }
            // Example: a stored 10:00:00 and a current 10:05:30 give an interval of 330, so 330 /
            // 60 shows 5 followed by d6, while 7300 seconds shows 7300 / 3600 = 2 followed by F3.
            // Division truncates, and a negative interval from a stored time in the future lands
            // in the first branch.
            long interval = currentTimeSecond - lastUpdateTimeSecond;
            if(interval<JUST_NOW_SECONDS){
                dataStr = getResources().getString(R.string.m4);
            }else if(interval>=JUST_NOW_SECONDS&&interval<SECONDS_PER_HOUR){
                dataStr = interval/SECONDS_PER_MINUTE+getResources().getString(R.string.d6);
            }else if(interval>=SECONDS_PER_HOUR){
                dataStr = interval/SECONDS_PER_HOUR+getResources().getString(R.string.F3);
            }
        }

        lastUpdateText.setText(dataStr);

        // Skipped when not forced, while preferences is null or inside the layout editor.
        if (force && preferences != null && !isInEditMode()) {
            SharedPreferences.Editor editor = preferences.edit();
            // Saves the date passed in, not the current time, and apply writes it asynchronously.
            editor.putLong(lastUpdateKey, lastUpdateTime.getTime()).apply();//建议用apply而不是commit
        }
        return this;
    }

    /**
     * 动画完成回调
     */
    public interface OnFinishListener {
        void onFinish(boolean success);
    }

    public void setOnFinishListener(OnFinishListener listener){
        finishListener = listener;
    }

    public interface HeaderHeightChangeListener{
        /**
         * Receives the offset that onMoving passes on, once per drag update.
         */
        void onHeightChanged(int height);
    }

    /**
     * Returns this so calls can be chained; the layout reads the value through getSpinnerStyle.
     */
    public TimelineEmptyHeader setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        this.spinnerStyle = mSpinnerStyle;
        return this;
    }
}
