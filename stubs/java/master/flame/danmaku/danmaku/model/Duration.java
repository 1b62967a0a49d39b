// Stand-in for DanmakuFlameMaster's Duration: how long a comment stays on screen, scaled by the speed factor.
package master.flame.danmaku.danmaku.model;

public class Duration {
    private final long value;
    private float factor = 1f;

    public Duration(long value) {
        this.value = value;
    }

    public void setFactor(float factor) {
        this.factor = factor <= 0 ? 1f : factor;
    }

    public long getValue() {
        return (long) (value * factor);
    }
}
