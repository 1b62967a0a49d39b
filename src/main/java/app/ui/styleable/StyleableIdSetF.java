/*
 * Maps accessor names from three interfaces, ResourceIdSource, ExtendedIdSource and IdLookup, onto
 * R.styleable ints in one stateless class. Unlike the other StyleableIdSet classes, every method
 * here returns a constant directly, including e, f0 and d0, so no value depends on a fallback
 * helper. Calls need no order and return the same int each time.
 */
package app.ui.styleable;

import cn.bratetia.android.widget.R;

/**
 * Several accessors here appear in no earlier set of this group, among them H, R, l, j0, P, B, d0,
 * g, v, Q, p, y, F, C, r, c, h0 and A. Which interface declares each one is not visible in this
 * class. The constants come from the block ending in 7 and 8: H returns o8 and R returns u7. A
 * swapped return still compiles, so check each name against its interface.
 */
public final class StyleableIdSetF implements ResourceIdSource, ExtendedIdSource, IdLookup {
    @Override
    public int H() {
        return R.styleable.o8;
    }

    @Override
    public int R() {
        return R.styleable.u7;
    }

    @Override
    public int l() {
        return R.styleable.v7;
    }

    @Override
    public int j0() {
        return R.styleable.w7;
    }

    @Override
    public int P() {
        return R.styleable.x7;
    }

    @Override
    public int i0() {
        return R.styleable.z7;
    }

    @Override
    public int Z() {
        return R.styleable.A7;
    }

    @Override
    public int U() {
        return R.styleable.E7;
    }

    @Override
    public int V() {
        return R.styleable.F7;
    }

    @Override
    public int a0() {
        return R.styleable.G7;
    }

    @Override
    public int b0() {
        return R.styleable.H7;
    }

    @Override
    public int u() {
        return R.styleable.I7;
    }

    @Override
    public int t() {
        return R.styleable.J7;
    }

    @Override
    public int i() {
        return R.styleable.K7;
    }

    @Override
    public int e0() {
        return R.styleable.L7;
    }

    @Override
    public int z() {
        return R.styleable.M7;
    }

    @Override
    public int T() {
        return R.styleable.N7;
    }

    @Override
    public int s() {
        return R.styleable.O7;
    }

    /**
     * f0 returns Q7 directly. The five single-interface sets instead pass this to
     * ResourceIdSource.FallbackResourceIds.a for this accessor.
     */
    @Override
    public int f0() {
        return R.styleable.Q7;
    }

    @Override
    public int g0() {
        return R.styleable.R7;
    }

    @Override
    public int O() {
        return R.styleable.S7;
    }

    @Override
    public int c0() {
        return R.styleable.U7;
    }

    @Override
    public int Y() {
        return R.styleable.V7;
    }

    @Override
    public int d() {
        return R.styleable.W7;
    }

    @Override
    public int k() {
        return R.styleable.X7;
    }

    /**
     * e is also fixed here, returning Y7, where the other sets pass this to the fallback helper's
     * b.
     */
    @Override
    public int e() {
        return R.styleable.Y7;
    }

    @Override
    public int S() {
        return R.styleable.Z7;
    }

    @Override
    public int q() {
        return R.styleable.a8;
    }

    @Override
    public int o() {
        return R.styleable.c8;
    }

    @Override
    public int X() {
        return R.styleable.d8;
    }

    @Override
    public int a() {
        return R.styleable.e8;
    }

    @Override
    public int J() {
        return R.styleable.f8;
    }

    @Override
    public int W() {
        return R.styleable.g8;
    }

    @Override
    public int B() {
        return R.styleable.h8;
    }

    /**
     * d0 returns i8 directly. StyleableIdSetG instead routes d0 through
     * ExtendedIdSource.FallbackExtendedIds.a.
     */
    @Override
    public int d0() {
        return R.styleable.i8;
    }

    @Override
    public int g() {
        return R.styleable.j8;
    }

    @Override
    public int v() {
        return R.styleable.k8;
    }

    @Override
    public int Q() {
        return R.styleable.l8;
    }

    @Override
    public int p() {
        return R.styleable.m8;
    }

    @Override
    public int y() {
        return R.styleable.n8;
    }

    @Override
    public int F() {
        return R.styleable.p8;
    }

    @Override
    public int C() {
        return R.styleable.q8;
    }

    /**
     * r returns t7 and f returns p7, so constants from the start of the block are scattered near
     * the end of the file.
     */
    @Override
    public int r() {
        return R.styleable.t7;
    }

    @Override
    public int h() {
        return R.styleable.T7;
    }

    @Override
    public int M() {
        return R.styleable.b8;
    }

    @Override
    public int f() {
        return R.styleable.p7;
    }

    @Override
    public int N() {
        return R.styleable.q7;
    }

    @Override
    public int b() {
        return R.styleable.r7;
    }

    @Override
    public int w() {
        return R.styleable.s7;
    }

    @Override
    public int x() {
        return R.styleable.w8;
    }

    @Override
    public int c() {
        return R.styleable.r8;
    }

    @Override
    public int K() {
        return R.styleable.y8;
    }

    @Override
    public int n() {
        return R.styleable.x8;
    }

    @Override
    public int m() {
        return R.styleable.t8;
    }

    @Override
    public int D() {
        return R.styleable.u8;
    }

    @Override
    public int L() {
        return R.styleable.v8;
    }

    @Override
    public int I() {
        return R.styleable.P7;
    }

    @Override
    public int A() {
        return R.styleable.y7;
    }

    @Override
    public int j() {
        return R.styleable.D7;
    }

    @Override
    public int h0() {
        return R.styleable.s8;
    }

    @Override
    public int E() {
        return R.styleable.B7;
    }

    /**
     * G returns C7 and E returns B7, a neighbouring pair, matching how E and G sit side by side in
     * the other sets.
     */
    @Override
    public int G() {
        return R.styleable.C7;
    }
}
