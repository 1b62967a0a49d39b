/*
 * Supplies one fixed mapping from the ResourceIdSource accessor names to ints taken from
 * R.styleable. Every accessor except e and f0 returns a single constant directly. The class has no
 * fields and no arguments reach it, so results never change between calls, calls may come in any
 * order, and any two instances behave alike. The accessors e and f0 name no constant of their own;
 * instead they hand this instance to ResourceIdSource.FallbackResourceIds, whose result this class
 * does not decide.
 */
package app.ui.styleable;

import cn.bratetia.android.widget.R;

public final class StyleableIdSetA implements ResourceIdSource {
    @Override
    public int I() {
        return R.styleable.S6;
    }

    @Override
    public int J() {
        return R.styleable.g7;
    }

    @Override
    public int u() {
        return R.styleable.L6;
    }

    @Override
    public int t() {
        return R.styleable.M6;
    }

    @Override
    public int e0() {
        return R.styleable.O6;
    }

    @Override
    public int z() {
        return R.styleable.P6;
    }

    @Override
    public int g0() {
        return R.styleable.T6;
    }

    @Override
    public int T() {
        return R.styleable.Q6;
    }

    @Override
    public int s() {
        return R.styleable.R6;
    }

    @Override
    public int O() {
        return R.styleable.U6;
    }

    @Override
    public int c0() {
        return R.styleable.W6;
    }

    @Override
    public int h() {
        return R.styleable.V6;
    }

    @Override
    public int Y() {
        return R.styleable.X6;
    }

    @Override
    public int d() {
        return R.styleable.Y6;
    }

    @Override
    public int k() {
        return R.styleable.Z6;
    }

    /**
     * Z returns D6, and q just below returns b7, so neighbouring methods here draw on constants
     * that sit far apart.
     */
    @Override
    public int Z() {
        return R.styleable.D6;
    }

    @Override
    public int q() {
        return R.styleable.b7;
    }

    @Override
    public int S() {
        return R.styleable.a7;
    }

    @Override
    public int i0() {
        return R.styleable.C6;
    }

    @Override
    public int w() {
        return R.styleable.B6;
    }

    @Override
    public int f() {
        return R.styleable.y6;
    }

    @Override
    public int N() {
        return R.styleable.z6;
    }

    @Override
    public int b() {
        return R.styleable.A6;
    }

    @Override
    public int M() {
        return R.styleable.c7;
    }

    @Override
    public int o() {
        return R.styleable.d7;
    }

    @Override
    public int a() {
        return R.styleable.f7;
    }

    @Override
    public int X() {
        return R.styleable.e7;
    }

    @Override
    public int W() {
        return R.styleable.h7;
    }

    @Override
    public int m() {
        return R.styleable.i7;
    }

    @Override
    public int D() {
        return R.styleable.j7;
    }

    @Override
    public int L() {
        return R.styleable.k7;
    }

    @Override
    public int x() {
        return R.styleable.l7;
    }

    @Override
    public int n() {
        return R.styleable.m7;
    }

    @Override
    public int i() {
        return R.styleable.N6;
    }

    @Override
    public int V() {
        return R.styleable.I6;
    }

    @Override
    public int U() {
        return R.styleable.H6;
    }

    @Override
    public int G() {
        return R.styleable.F6;
    }

    @Override
    public int E() {
        return R.styleable.E6;
    }

    @Override
    public int j() {
        return R.styleable.G6;
    }

    @Override
    public int b0() {
        return R.styleable.K6;
    }

    @Override
    public int a0() {
        return R.styleable.J6;
    }

    @Override
    public int K() {
        return R.styleable.n7;
    }

    /**
     * The pairing is crossed: e calls the helper's b and f0 calls its a. The same pairing appears
     * in every class of this group that delegates, so keep it when editing.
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
