/*
 * Keeps its page count and current index in an IndicatorConfig, sizes itself in onMeasure to fit
 * exactly the bars, and paints them left to right in onDraw. The Banner feeds it through
 * setupIndicator when the adapter or data change, and through onPageSelected after each turn; both
 * only update the config and redraw. It hides itself with one page or none, and it ignores scroll
 * offsets and state changes, so the wide bar jumps between pages rather than sliding.
 */
package cn.bratetia.android.library.banner2.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import banner.IndicatorConfig;

/**
 * A row of small rounded rectangles at the bottom centre of the banner, one a page; the current
 * page's is wider and opaque.
 */
public class RectangleIndicator extends View implements Indicator {

    private final IndicatorConfig config = new IndicatorConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int normalWidth;
    private final int selectedWidth;

    public RectangleIndicator(Context context) {
        this(context, null);
    }

    public RectangleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels here. At density 3, bars are 15 and 30 px
        // wide and 9 px high, with 12 px gaps and a 24 px bottom margin.
        float density = context.getResources().getDisplayMetrics().density;
        normalWidth = Math.round(5 * density);
        selectedWidth = Math.round(10 * density);
        config.setBarHeight(Math.round(3 * density));
        config.setDividerWidth(Math.round(4 * density));
        config.getMargins().bottom = Math.round(8 * density);
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        // Layout params are set each time the view is fetched, so a bottom margin changed in the
        // config takes effect the next time the view is fetched.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = config.getMargins().bottom;
        setLayoutParams(params);
        return this;
    }

    @NonNull
    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    public void setupIndicator(int pageCount, int currentPosition) {
        config.setPageCount(pageCount);
        config.setCurrentIndex(currentPosition);
        // GONE also takes the view out of layout, so a single-item banner shows no indicator at
        // all.
        setVisibility(pageCount > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = config.getPageCount();
        // The width is one wide bar plus count−1 narrow bars and count−1 gaps, and the measure
        // specs are ignored. At density 3 with 4 pages that is 30 + 3×15 + 3×12 = 111 px.
        int width = count <= 0 ? 0
                : selectedWidth + (count - 1) * normalWidth + (count - 1) * config.getDividerWidth();
        setMeasuredDimension(width, config.getBarHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = config.getPageCount();
        float left = 0;
        // Half the height as the corner radius rounds the bar ends into semicircles.
        float radius = config.getBarHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == config.getCurrentIndex();
            // Unselected bars are white at alpha 0x88, about half opacity.
            paint.setColor(selected ? Color.WHITE : 0x88FFFFFF);
            float width = selected ? selectedWidth : normalWidth;
            rect.set(left, 0, left + width, config.getBarHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Each bar starts after the previous bar's width plus one gap, matching the sum taken
            // in onMeasure.
            left += width + config.getDividerWidth();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Expects a real item position from the Banner; an index outside 0..count−1 leaves every
        // bar narrow.
        config.setCurrentIndex(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
