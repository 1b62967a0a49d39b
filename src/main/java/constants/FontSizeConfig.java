package constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Font size tables shared by the scaled text views. */
public final class FontSizeConfig {

    private FontSizeConfig() {
    }

    /**
     * Title sizes (sp) of the banner cards, keyed by the reader's font size level (1 small to 5
     * huge, 2 by default; see AppPrefs.getFontSize).
     */
    public static final class Scale {

        public static final Map<Integer, Integer> sizes;

        static {
            Map<Integer, Integer> map = new HashMap<>();
            int[] values = {14, 16, 18, 20, 22};
            for (int i = 0; i < values.length; i++) {
                map.put(i + 1, values[i]);
            }
            sizes = Collections.unmodifiableMap(map);
        }

        private Scale() {
        }
    }
}
