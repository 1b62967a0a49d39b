/*
 * Gives a third stateless mapping from ResourceIdSource accessors to R.styleable ints, one
 * constant per accessor, so callers can switch sets by holding a different instance. That holds
 * except for e and f0, which are delegated with this to ResourceIdSource.FallbackResourceIds. No
 * method takes input or can fail on its own, and calls need no particular order.
 */
package app.ui.styleable;

import cn.bratetia.android.widget.R;

/**
 * In this set the constants run from single-letter names ending in 9 into two-letter names: W
 * returns aa, m returns ba, and K returns ga. An edit may therefore need a constant from either
 * naming range. Since all results are plain ints, a wrong pick shows up only when the value is
 * used.
 */
public final class StyleableIdSetC implements ResourceIdSource {
    @Override
    public int I() {
        return R.styleable.L9;
    }

    @Override
    public int J() {
        return R.styleable.Z9;
    }

    @Override
    public int u() {
        return R.styleable.E9;
    }

    @Override
    public int t() {
        return R.styleable.F9;
    }

    @Override
    public int e0() {
        return R.styleable.H9;
    }

    @Override
    public int z() {
        return R.styleable.I9;
    }

    @Override
    public int g0() {
        return R.styleable.M9;
    }

    @Override
    public int T() {
        return R.styleable.J9;
    }

    @Override
    public int s() {
        return R.styleable.K9;
    }

    @Override
    public int O() {
        return R.styleable.N9;
    }

    @Override
    public int c0() {
        return R.styleable.P9;
    }

    @Override
    public int h() {
        return R.styleable.O9;
    }

    @Override
    public int Y() {
        return R.styleable.Q9;
    }

    @Override
    public int d() {
        return R.styleable.R9;
    }

    @Override
    public int k() {
        return R.styleable.S9;
    }

    @Override
    public int Z() {
        return R.styleable.w9;
    }

    @Override
    public int q() {
        return R.styleable.U9;
    }

    @Override
    public int S() {
        return R.styleable.T9;
    }

    @Override
    public int i0() {
        return R.styleable.v9;
    }

    @Override
    public int w() {
        return R.styleable.u9;
    }

    @Override
    public int f() {
        return R.styleable.r9;
    }

    @Override
    public int N() {
        return R.styleable.s9;
    }

    @Override
    public int b() {
        return R.styleable.t9;
    }

    @Override
    public int M() {
        return R.styleable.V9;
    }

    @Override
    public int o() {
        return R.styleable.W9;
    }

    @Override
    public int a() {
        return R.styleable.Y9;
    }

    @Override
    public int X() {
        return R.styleable.X9;
    }

    @Override
    public int W() {
        return R.styleable.aa;
    }

    @Override
    public int m() {
        return R.styleable.ba;
    }

    @Override
    public int D() {
        return R.styleable.ca;
    }

    @Override
    public int L() {
        return R.styleable.da;
    }

    @Override
    public int x() {
        return R.styleable.ea;
    }

    @Override
    public int n() {
        return R.styleable.fa;
    }

    @Override
    public int i() {
        return R.styleable.G9;
    }

    @Override
    public int V() {
        return R.styleable.B9;
    }

    @Override
    public int U() {
        return R.styleable.A9;
    }

    @Override
    public int G() {
        return R.styleable.y9;
    }

    @Override
    public int E() {
        return R.styleable.x9;
    }

    @Override
    public int j() {
        return R.styleable.z9;
    }

    @Override
    public int b0() {
        return R.styleable.D9;
    }

    @Override
    public int a0() {
        return R.styleable.C9;
    }

    @Override
    public int K() {
        return R.styleable.ga;
    }

    /**
     * This method passes this, not a constant, and crosses the letters: e goes to b and f0 goes to
     * a. Keep that pairing when adding accessors.
     */
    @Override
    public int e() {
        return ResourceIdSource.FallbackResourceIds.b(this);
    }

    @Override
    public int f0() {
        return ResourceIdSource.FallbackResourceIds.a(this);
    }
}
