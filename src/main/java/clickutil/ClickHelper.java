package clickutil;

import android.util.SparseLongArray;

/**
 * Tells a second click on the same id within 300 ms from a single click.
 */
public class ClickHelper {

    private static final long DOUBLE_CLICK_MS = 300;
    private static final SparseLongArray LAST_CLICKS = new SparseLongArray();

    public static boolean isDoubleClick(int id) {
        long now = System.currentTimeMillis();
        long last = LAST_CLICKS.get(id, 0L);
        if (last != 0L && now - last < DOUBLE_CLICK_MS) {
            LAST_CLICKS.delete(id);
            return true;
        }
        LAST_CLICKS.put(id, now);
        return false;
    }
}
