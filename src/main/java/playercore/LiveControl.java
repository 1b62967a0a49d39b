package playercore;

/**
 * Whether the live feed (the danmaku a live stream brings) is wanted; PPVideoViewLive starts and
 * stops it with its danmaku toggle.
 */
public class LiveControl {

    private boolean running;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
