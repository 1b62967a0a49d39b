package app.ui.styleable;

/**
 * Index getters into one declare-styleable of the shape widgets: each StyleableIdSet maps every getter to its R.styleable index, or to a fallback.
 */
public interface ResourceIdSource {

    int I();
    int J();
    int u();
    int t();
    int e0();
    int z();
    int g0();
    int T();
    int s();
    int O();
    int c0();
    int h();
    int Y();
    int d();
    int k();
    int Z();
    int q();
    int S();
    int i0();
    int w();
    int f();
    int N();
    int b();
    int M();
    int o();
    int a();
    int X();
    int W();
    int m();
    int D();
    int L();
    int x();
    int n();
    int i();
    int V();
    int U();
    int G();
    int E();
    int j();
    int b0();
    int a0();
    int K();
    int e();
    int f0();

    /**
     * What a set returns for a getter it has no R.styleable entry for: NO_ENTRY, which a
     * reader takes as "this attribute is not declared".
     */
    final class FallbackResourceIds {

        public static final int NO_ENTRY = -1;

        private FallbackResourceIds() {
        }

        public static int a(ResourceIdSource source) {
            return NO_ENTRY;
        }

        public static int b(ResourceIdSource source) {
            return NO_ENTRY;
        }
    }
}
