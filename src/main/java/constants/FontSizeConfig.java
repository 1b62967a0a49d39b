package constants;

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

        public static final Map<Integer, Integer> sizes = FontSizeConstants.levels(14, 16, 18, 20, 22);

        private Scale() {
        }
    }
}
