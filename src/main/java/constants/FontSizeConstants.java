package constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Text sizes (sp) of the article detail's related news, messages and expandable comments, keyed
 * by the reader's font size level (1 small to 5 huge, 2 by default; see AppPrefs.getFontSize).
 */
public final class FontSizeConstants {

    public static final FontSizeConstants sizes = new FontSizeConstants();

    public final Map<Integer, Integer> relateSizes = levels(16, 18, 20, 22, 24);

    public final Map<Integer, Integer> messageSizes = levels(14, 16, 18, 20, 22);

    public final Map<Integer, Integer> expendSizes = levels(16, 18, 20, 22, 24);

    private FontSizeConstants() {
    }

    /** A table of the given sizes for levels 1, 2, ... in order. */
    public static Map<Integer, Integer> levels(int... values) {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put(i + 1, values[i]);
        }
        return Collections.unmodifiableMap(map);
    }
}
