/*
 * Holds the state a banner indicator reads when it measures and draws. Each setter returns the
 * config itself so calls can be chained, and the margins object is created once and changed in
 * place through getMargins rather than replaced.
 */
package banner;

/** What a banner indicator draws: page count, current page, bar sizes and margins. */
public class IndicatorConfig {

    /** Margins of the indicator inside the banner, in pixels. */
    public static class Margins {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    private int pageCount;
    private int currentIndex;
    private int dividerWidth;
    private int barHeight;
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean indicatorVisible = true;
    /**
     * Final and handed out by getMargins, so callers edit its fields directly; RectangleIndicator
     * sets only bottom.
     */
    private final Margins margins = new Margins();

    public int getPageCount() {
        return pageCount;
    }

    public IndicatorConfig setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public IndicatorConfig setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public IndicatorConfig setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        return this;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public IndicatorConfig setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        return this;
    }

    public boolean isIndicatorVisible() {
        return indicatorVisible;
    }

    public Margins getMargins() {
        return margins;
    }
}
