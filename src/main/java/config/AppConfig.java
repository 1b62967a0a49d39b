package config;

import java.util.Map;

import static constants.FontSizeConstants.levels;

/** The app's fixed settings. */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * Text sizes (sp) of the home cards, keyed by the reader's font size level (1 small to 5 huge,
     * 2 by default; see AppPrefs.getFontSize).
     */
    public static final class FontSizes {

        public static final Map<Integer, Integer> bigCardTitleSizes = levels(16, 18, 20, 22, 24);

        public static final Map<Integer, Integer> cardContentSizes = levels(12, 14, 16, 18, 20);

        public static final Map<Integer, Integer> xiaGuaContentSizes = levels(13, 15, 17, 19, 21);

        private FontSizes() {
        }
    }
}
