package app.util2;

/** Time values for request and ad parameters. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The current time in milliseconds since the epoch. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
