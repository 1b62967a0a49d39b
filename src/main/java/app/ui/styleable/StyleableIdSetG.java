/*
 * Maps the ResourceIdSource and ExtendedIdSource accessors onto R.styleable ints, with no fields,
 * so results are fixed and the call order does not matter. Most accessors return one constant
 * directly. Three accessors delegate instead, each passing this: d0 goes to
 * ExtendedIdSource.FallbackExtendedIds, and e and f0 go to ResourceIdSource.FallbackResourceIds.
 * The order of methods in the file has no effect, because each method stands alone.
 */
package app.ui.styleable;

import cn.bratetia.android.widget.R;

public final class StyleableIdSetG implements ResourceIdSource, ExtendedIdSource {
    @Override
    public int O() {
        return R.styleable.vb;
    }

    @Override
    public int E() {
        return R.styleable.fb;
    }

    @Override
    public int a0() {
        return R.styleable.kb;
    }

    @Override
    public int b0() {
        return R.styleable.lb;
    }

    @Override
    public int u() {
        return R.styleable.mb;
    }

    @Override
    public int t() {
        return R.styleable.nb;
    }

    @Override
    public int e0() {
        return R.styleable.pb;
    }

    @Override
    public int z() {
        return R.styleable.qb;
    }

    @Override
    public int g0() {
        return R.styleable.ub;
    }

    @Override
    public int T() {
        return R.styleable.rb;
    }

    @Override
    public int s() {
        return R.styleable.sb;
    }

    @Override
    public int c0() {
        return R.styleable.xb;
    }

    @Override
    public int h() {
        return R.styleable.wb;
    }

    @Override
    public int Y() {
        return R.styleable.yb;
    }

    @Override
    public int d() {
        return R.styleable.zb;
    }

    @Override
    public int k() {
        return R.styleable.Ab;
    }

    @Override
    public int q() {
        return R.styleable.Cb;
    }

    @Override
    public int S() {
        return R.styleable.Bb;
    }

    @Override
    public int Z() {
        return R.styleable.eb;
    }

    @Override
    public int w() {
        return R.styleable.cb;
    }

    @Override
    public int f() {
        return R.styleable.Za;
    }

    @Override
    public int N() {
        return R.styleable.ab;
    }

    @Override
    public int b() {
        return R.styleable.bb;
    }

    @Override
    public int M() {
        return R.styleable.Db;
    }

    @Override
    public int o() {
        return R.styleable.Eb;
    }

    @Override
    public int a() {
        return R.styleable.Gb;
    }

    @Override
    public int X() {
        return R.styleable.Fb;
    }

    @Override
    public int W() {
        return R.styleable.Ib;
    }

    @Override
    public int m() {
        return R.styleable.Ub;
    }

    @Override
    public int D() {
        return R.styleable.Vb;
    }

    @Override
    public int L() {
        return R.styleable.Wb;
    }

    @Override
    public int x() {
        return R.styleable.Xb;
    }

    @Override
    public int n() {
        return R.styleable.Yb;
    }

    @Override
    public int i() {
        return R.styleable.ob;
    }

    @Override
    public int V() {
        return R.styleable.jb;
    }

    @Override
    public int U() {
        return R.styleable.ib;
    }

    @Override
    public int G() {
        return R.styleable.gb;
    }

    @Override
    public int j() {
        return R.styleable.hb;
    }

    /**
     * C, Q, p, c, h0, B, g, v, y, F and H draw on constants beside those in the main block, such
     * as Rb and Mb. These accessors have no counterpart in StyleableIdSetA through
     * StyleableIdSetE.
     */
    @Override
    public int C() {
        return R.styleable.Rb;
    }

    @Override
    public int Q() {
        return R.styleable.Mb;
    }

    @Override
    public int p() {
        return R.styleable.Nb;
    }

    @Override
    public int c() {
        return R.styleable.Sb;
    }

    @Override
    public int h0() {
        return R.styleable.Tb;
    }

    @Override
    public int B() {
        return R.styleable.Jb;
    }

    @Override
    public int I() {
        return R.styleable.tb;
    }

    @Override
    public int g() {
        return R.styleable.Kb;
    }

    @Override
    public int v() {
        return R.styleable.Lb;
    }

    @Override
    public int y() {
        return R.styleable.Ob;
    }

    @Override
    public int i0() {
        return R.styleable.db;
    }

    @Override
    public int J() {
        return R.styleable.Hb;
    }

    @Override
    public int K() {
        return R.styleable.Zb;
    }

    @Override
    public int F() {
        return R.styleable.Qb;
    }

    /**
     * H returns Pb, the value just before the Qb that F returns.
     */
    @Override
    public int H() {
        return R.styleable.Pb;
    }

    /**
     * This class supplies no constant for d0. The value comes from
     * ExtendedIdSource.FallbackExtendedIds.a given this instance, whereas StyleableIdSetF returns
     * i8 here.
     */
    @Override
    public int d0() {
        return ExtendedIdSource.FallbackExtendedIds.a(this);
    }

    /**
     * e calls the helper's b and f0 calls its a, the same crossed pairing as in StyleableIdSetA
     * through StyleableIdSetE.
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
