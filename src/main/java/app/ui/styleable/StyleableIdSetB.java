/*
 * Maps the ResourceIdSource accessor names onto a second block of R.styleable ints, holding no
 * state, so repeated calls give the same value in any order. All accessors except e and f0 return
 * one constant directly. Those two pass this instance to ResourceIdSource.FallbackResourceIds, so
 * their values come from that helper rather than from a constant named here.
 */
package app.ui.styleable;

import cn.bratetia.android.widget.R;

public final class StyleableIdSetB implements ResourceIdSource {
    @Override
    public int I() {
        return R.styleable.U8;
    }

    @Override
    public int J() {
        return R.styleable.i9;
    }

    @Override
    public int u() {
        return R.styleable.N8;
    }

    @Override
    public int t() {
        return R.styleable.O8;
    }

    @Override
    public int e0() {
        return R.styleable.Q8;
    }

    @Override
    public int z() {
        return R.styleable.R8;
    }

    @Override
    public int g0() {
        return R.styleable.V8;
    }

    @Override
    public int T() {
        return R.styleable.S8;
    }

    @Override
    public int s() {
        return R.styleable.T8;
    }

    @Override
    public int O() {
        return R.styleable.W8;
    }

    @Override
    public int c0() {
        return R.styleable.Y8;
    }

    @Override
    public int h() {
        return R.styleable.X8;
    }

    @Override
    public int Y() {
        return R.styleable.Z8;
    }

    @Override
    public int d() {
        return R.styleable.a9;
    }

    @Override
    public int k() {
        return R.styleable.b9;
    }

    /**
     * Z returns F8 while its neighbour q returns d9. Moving a line by its apparent position in the
     * block therefore changes which accessor gets which value.
     */
    @Override
    public int Z() {
        return R.styleable.F8;
    }

    @Override
    public int q() {
        return R.styleable.d9;
    }

    @Override
    public int S() {
        return R.styleable.c9;
    }

    @Override
    public int i0() {
        return R.styleable.E8;
    }

    @Override
    public int w() {
        return R.styleable.D8;
    }

    @Override
    public int f() {
        return R.styleable.A8;
    }

    @Override
    public int N() {
        return R.styleable.B8;
    }

    @Override
    public int b() {
        return R.styleable.C8;
    }

    @Override
    public int M() {
        return R.styleable.e9;
    }

    @Override
    public int o() {
        return R.styleable.f9;
    }

    @Override
    public int a() {
        return R.styleable.h9;
    }

    @Override
    public int X() {
        return R.styleable.g9;
    }

    @Override
    public int W() {
        return R.styleable.j9;
    }

    @Override
    public int m() {
        return R.styleable.k9;
    }

    @Override
    public int D() {
        return R.styleable.l9;
    }

    @Override
    public int L() {
        return R.styleable.m9;
    }

    @Override
    public int x() {
        return R.styleable.n9;
    }

    @Override
    public int n() {
        return R.styleable.o9;
    }

    @Override
    public int i() {
        return R.styleable.P8;
    }

    @Override
    public int V() {
        return R.styleable.K8;
    }

    @Override
    public int U() {
        return R.styleable.J8;
    }

    @Override
    public int G() {
        return R.styleable.H8;
    }

    @Override
    public int E() {
        return R.styleable.G8;
    }

    @Override
    public int j() {
        return R.styleable.I8;
    }

    @Override
    public int b0() {
        return R.styleable.M8;
    }

    @Override
    public int a0() {
        return R.styleable.L8;
    }

    @Override
    public int K() {
        return R.styleable.p9;
    }

    /**
     * e uses the helper's b and f0 uses its a. This matches the crossed pairing in the sibling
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
