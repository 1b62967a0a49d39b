/*
 * Offers a fourth fixed mapping from the ResourceIdSource accessors to R.styleable ints. It has no
 * fields and takes no parameters, so each value is constant across calls and instances. Every
 * accessor besides e and f0 returns one constant directly. Those two delegate to
 * ResourceIdSource.FallbackResourceIds with this instance.
 */
package app.ui.styleable;

import cn.bratetia.android.widget.R;

public final class StyleableIdSetD implements ResourceIdSource {
    @Override
    public int I() {
        return R.styleable.Ca;
    }

    @Override
    public int J() {
        return R.styleable.Qa;
    }

    @Override
    public int u() {
        return R.styleable.va;
    }

    @Override
    public int t() {
        return R.styleable.wa;
    }

    @Override
    public int e0() {
        return R.styleable.ya;
    }

    @Override
    public int z() {
        return R.styleable.za;
    }

    @Override
    public int g0() {
        return R.styleable.Da;
    }

    @Override
    public int T() {
        return R.styleable.Aa;
    }

    @Override
    public int s() {
        return R.styleable.Ba;
    }

    @Override
    public int O() {
        return R.styleable.Ea;
    }

    @Override
    public int c0() {
        return R.styleable.Ga;
    }

    @Override
    public int h() {
        return R.styleable.Fa;
    }

    @Override
    public int Y() {
        return R.styleable.Ha;
    }

    @Override
    public int d() {
        return R.styleable.Ia;
    }

    @Override
    public int k() {
        return R.styleable.Ja;
    }

    /**
     * Z returns na, beside q returning La. As in the other sets, the position of a method in this
     * file says nothing about its constant.
     */
    @Override
    public int Z() {
        return R.styleable.na;
    }

    @Override
    public int q() {
        return R.styleable.La;
    }

    @Override
    public int S() {
        return R.styleable.Ka;
    }

    @Override
    public int i0() {
        return R.styleable.ma;
    }

    @Override
    public int w() {
        return R.styleable.la;
    }

    @Override
    public int f() {
        return R.styleable.ia;
    }

    @Override
    public int N() {
        return R.styleable.ja;
    }

    @Override
    public int b() {
        return R.styleable.ka;
    }

    @Override
    public int M() {
        return R.styleable.Ma;
    }

    @Override
    public int o() {
        return R.styleable.Na;
    }

    @Override
    public int a() {
        return R.styleable.Pa;
    }

    @Override
    public int X() {
        return R.styleable.Oa;
    }

    @Override
    public int W() {
        return R.styleable.Ra;
    }

    @Override
    public int m() {
        return R.styleable.Sa;
    }

    @Override
    public int D() {
        return R.styleable.Ta;
    }

    @Override
    public int L() {
        return R.styleable.Ua;
    }

    @Override
    public int x() {
        return R.styleable.Va;
    }

    @Override
    public int n() {
        return R.styleable.Wa;
    }

    @Override
    public int i() {
        return R.styleable.xa;
    }

    @Override
    public int V() {
        return R.styleable.sa;
    }

    @Override
    public int U() {
        return R.styleable.ra;
    }

    @Override
    public int G() {
        return R.styleable.pa;
    }

    @Override
    public int E() {
        return R.styleable.oa;
    }

    @Override
    public int j() {
        return R.styleable.qa;
    }

    @Override
    public int b0() {
        return R.styleable.ua;
    }

    @Override
    public int a0() {
        return R.styleable.ta;
    }

    /**
     * K returns Xa, the same accessor that yields n7, p9 and ga in the first three sets.
     */
    @Override
    public int K() {
        return R.styleable.Xa;
    }

    /**
     * Delegated like its sibling sets: e calls the helper's b and f0 calls its a, each with this.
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
