// Stand-in for DanmakuFlameMaster's DanmakuView: keeps its comments and draws them scrolling right to left (or fixed at the top) on the view's own clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final List<BaseDanmaku> shown = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext context = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean visible = true;
    private long baseTime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * This only switches the view to a hardware layer; the library turns on its own cache of drawn
     * comments.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Takes the parser's comments and settings, then reports prepared on the UI thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext != null ? danmakuContext : DanmakuContext.create();
        IDanmakus initial = parser == null ? null : parser.parse();
        synchronized (items) {
            items.clear();
            if (initial != null && initial.getCollection() != null) {
                items.addAll(initial.getCollection());
            }
        }
        prepared = true;
        post(() -> {
            if (callback != null && prepared) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        started = true;
        paused = false;
        baseTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (started && paused) {
            baseTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            postInvalidateOnAnimation();
        } else if (prepared && !started) {
            start();
        }
    }

    public void show() {
        visible = true;
        postInvalidateOnAnimation();
    }

    public void hide() {
        visible = false;
        invalidate();
    }

    public void clear() {
        synchronized (items) {
            items.clear();
            shown.clear();
            lines.clear();
        }
        invalidate();
    }

    public void release() {
        clear();
        prepared = false;
        started = false;
        callback = null;
    }

    /** Milliseconds on the view's clock, stopped while paused. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - baseTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (items) {
            if (context.duplicateMerging) {
                for (BaseDanmaku other : items) {
                    if (other.text != null && other.text.toString().equals(String.valueOf(danmaku.text))) {
                        return;
                    }
                }
            }
            items.add(danmaku);
        }
        postInvalidateOnAnimation();
    }

    /**
     * Both arguments are ignored and the whole view redraws, as text is measured anew each frame;
     * the library re-measures only the given comment when asked.
     */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        invalidate();
    }

    /** The comments on screen at the last frame. */
    public IDanmakus getCurrentVisibleDanmakus() {
        final List<BaseDanmaku> snapshot;
        synchronized (items) {
            snapshot = new ArrayList<>(shown);
        }
        return new IDanmakus() {
            @Override
            public Collection<BaseDanmaku> getCollection() {
                return snapshot;
            }
        };
    }

    /** First line free for a new comment of this type, or -1 when the type's maximum lines are all taken. */
    private int pickLine(BaseDanmaku danmaku, float lineHeight, long now) {
        Integer max = context.maximumLines.get(danmaku.getType());
        int lineCount = Math.max(1, (int) (getHeight() / lineHeight));
        if (max != null && max > 0) {
            lineCount = Math.min(lineCount, max);
        }
        boolean[] busy = new boolean[lineCount];
        for (Map.Entry<BaseDanmaku, Integer> entry : lines.entrySet()) {
            BaseDanmaku other = entry.getKey();
            if (other.getType() == danmaku.getType() && entry.getValue() < lineCount
                    && now - other.getTime() < other.duration.getValue() / 4) {
                busy[entry.getValue()] = true;
            }
        }
        for (int i = 0; i < lineCount; i++) {
            if (!busy[i]) {
                return i;
            }
        }
        Boolean prevent = context.preventOverlapping.get(danmaku.getType());
        return prevent != null && prevent ? -1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !visible) {
            return;
        }
        long now = getCurrentTime();
        synchronized (items) {
            shown.clear();
            Iterator<BaseDanmaku> it = items.iterator();
            while (it.hasNext()) {
                BaseDanmaku danmaku = it.next();
                long age = now - danmaku.getTime();
                if (age < 0) {
                    continue;
                }
                danmaku.setCurrentTime(now);
                if (danmaku.isExpired()) {
                    it.remove();
                    lines.remove(danmaku);
                    continue;
                }
                paint.setTextSize(danmaku.textSize);
                float lineHeight = paint.getFontSpacing() + context.margin;
                Integer line = lines.get(danmaku);
                if (line == null) {
                    line = pickLine(danmaku, lineHeight, now);
                    if (line < 0) {
                        it.remove();
                        continue;
                    }
                    lines.put(danmaku, line);
                    if (callback != null) {
                        callback.danmakuShown(danmaku);
                    }
                }
                String text = String.valueOf(danmaku.text);
                float width = paint.measureText(text);
                float x = danmaku.getType() == BaseDanmaku.TYPE_FIX_TOP
                        ? (getWidth() - width) / 2
                        : getWidth() - (getWidth() + width) * age / (float) danmaku.duration.getValue();
                float y = line * lineHeight - paint.ascent();
                // Only the stroke style is drawn; the shadow style and each comment's alpha and
                // padding are ignored here, though the library applies them.
                if (context.style == DanmakuContext.DANMAKU_STYLE_STROKEN && context.styleWidth > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(context.styleWidth);
                    paint.setColor(danmaku.borderColor != 0 ? danmaku.borderColor : Color.BLACK);
                    canvas.drawText(text, x, y, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                paint.setColor(danmaku.textColor);
                canvas.drawText(text, x, y, paint);
                shown.add(danmaku);
            }
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
