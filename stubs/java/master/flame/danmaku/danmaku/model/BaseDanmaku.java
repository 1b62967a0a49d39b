// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment with its text, style, type and show time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public float textSize = 36f;
    public int textColor = 0xffffffff;
    public int borderColor;
    public int type = TYPE_SCROLL_RL;
    public Duration duration = new Duration(3800L);
    public int padding;
    public byte priority;
    public int alpha = 255;
    private long time;
    private long currentTime;

    /** The view's clock at its last frame. */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /** True once the comment has been on screen longer than its duration. */
    public boolean isExpired() {
        return currentTime - time > duration.getValue();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }
}
