package app.ui.styleable;

/**
 * The further index getters that the sets for text-showing shape widgets map (StyleableIdSetF and StyleableIdSetG).
 */
public interface ExtendedIdSource {

    int C();
    int Q();
    int p();
    int c();
    int h0();
    int B();
    int g();
    int v();
    int y();
    int F();
    int H();
    int d0();

    /**
     * What a set returns for a getter it has no R.styleable entry for: NO_ENTRY, which a
     * reader takes as "this attribute is not declared".
     */
    final class FallbackExtendedIds {

        public static final int NO_ENTRY = -1;

        private FallbackExtendedIds() {
        }

        public static int a(ExtendedIdSource source) {
            return NO_ENTRY;
        }
    }
}
