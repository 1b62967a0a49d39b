// Stand-in for DanmakuFlameMaster's DanmakuContext: display settings that DanmakuView reads.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {
    public static final int DANMAKU_STYLE_NONE = 0;
    public static final int DANMAKU_STYLE_SHADOW = 1;
    public static final int DANMAKU_STYLE_STROKEN = 2;

    public int style = DANMAKU_STYLE_NONE;
    public float styleWidth;
    public float scrollSpeedFactor = 1f;
    public int margin;
    public boolean duplicateMerging;
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    public final Map<Integer, Boolean> preventOverlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** values[0] is the shadow radius or stroke width. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        this.styleWidth = values.length > 0 ? values[0] : 0;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor <= 0 ? 1f : factor;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        preventOverlapping.clear();
        if (overlapping != null) {
            preventOverlapping.putAll(overlapping);
        }
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku danmaku = new BaseDanmaku();
        danmaku.type = type;
        // The factor is copied into each comment when it is made (1.5 gives 5700 ms), so a later
        // setScrollSpeedFactor leaves existing comments unchanged, unlike the library, which
        // rescales shared durations.
        danmaku.duration.setFactor(scrollSpeedFactor);
        return danmaku;
    }
}
