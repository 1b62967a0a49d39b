/*
 * Provides a fifth stateless mapping from ResourceIdSource accessor names to R.styleable ints, so
 * callers get the same number for the same name on every call. Every accessor other than e and f0
 * returns one constant. Those two forward this instance to ResourceIdSource.FallbackResourceIds,
 * whose result is not fixed by this class.
 */
package app.ui.styleable;

import cn.bratetia.android.widget.R;

public final class StyleableIdSetE implements ResourceIdSource {
    @Override
    public int I() {
        return R.styleable.vc;
    }

    @Override
    public int J() {
        return R.styleable.Jc;
    }

    @Override
    public int u() {
        return R.styleable.oc;
    }

    @Override
    public int t() {
        return R.styleable.pc;
    }

    @Override
    public int e0() {
        return R.styleable.rc;
    }

    @Override
    public int z() {
        return R.styleable.sc;
    }

    @Override
    public int g0() {
        return R.styleable.wc;
    }

    @Override
    public int T() {
        return R.styleable.tc;
    }

    @Override
    public int s() {
        return R.styleable.uc;
    }

    @Override
    public int O() {
        return R.styleable.xc;
    }

    @Override
    public int c0() {
        return R.styleable.zc;
    }

    @Override
    public int h() {
        return R.styleable.yc;
    }

    @Override
    public int Y() {
        return R.styleable.Ac;
    }

    @Override
    public int d() {
        return R.styleable.Bc;
    }

    @Override
    public int k() {
        return R.styleable.Cc;
    }

    /**
     * Z returns gc, while i0 returns fc and w returns ec. These three accessors step down through
     * the block in the reverse of their order here.
     */
    @Override
    public int Z() {
        return R.styleable.gc;
    }

    @Override
    public int q() {
        return R.styleable.Ec;
    }

    @Override
    public int S() {
        return R.styleable.Dc;
    }

    @Override
    public int i0() {
        return R.styleable.fc;
    }

    @Override
    public int w() {
        return R.styleable.ec;
    }

    @Override
    public int f() {
        return R.styleable.bc;
    }

    @Override
    public int N() {
        return R.styleable.cc;
    }

    @Override
    public int b() {
        return R.styleable.dc;
    }

    @Override
    public int M() {
        return R.styleable.Fc;
    }

    @Override
    public int o() {
        return R.styleable.Gc;
    }

    @Override
    public int a() {
        return R.styleable.Ic;
    }

    @Override
    public int X() {
        return R.styleable.Hc;
    }

    @Override
    public int W() {
        return R.styleable.Kc;
    }

    @Override
    public int m() {
        return R.styleable.Lc;
    }

    @Override
    public int D() {
        return R.styleable.Mc;
    }

    @Override
    public int L() {
        return R.styleable.Nc;
    }

    @Override
    public int x() {
        return R.styleable.Oc;
    }

    @Override
    public int n() {
        return R.styleable.Pc;
    }

    @Override
    public int i() {
        return R.styleable.qc;
    }

    @Override
    public int V() {
        return R.styleable.lc;
    }

    @Override
    public int U() {
        return R.styleable.kc;
    }

    @Override
    public int G() {
        return R.styleable.ic;
    }

    @Override
    public int E() {
        return R.styleable.hc;
    }

    @Override
    public int j() {
        return R.styleable.jc;
    }

    @Override
    public int b0() {
        return R.styleable.nc;
    }

    @Override
    public int a0() {
        return R.styleable.mc;
    }

    /**
     * K returns Qc, the furthest constant used by this set.
     */
    @Override
    public int K() {
        return R.styleable.Qc;
    }

    /**
     * e forwards to the helper's b and f0 to its a, keeping the crossed pairing used in the other
     * sets.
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
