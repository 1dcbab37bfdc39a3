// Stand-in for a view-animation chain library (older naming): hands on to com.github.a.a.a.
package com.a.a.a;

import android.view.View;

public class a_2 {
    private final com.github.a.a.a b;

    a_2(com.github.a.a.a b) {
        this.b = b;
    }

    public a_2 i() {
        b.j();
        return this;
    }

    public a_2 h() {
        b.i();
        return this;
    }

    public a_2 d(float... alphas) {
        b.d(alphas);
        return this;
    }

    public a_2 a(long ms) {
        b.a(ms);
        return this;
    }

    public a_2 a(int count) {
        b.a(count);
        return this;
    }

    public a_2 b(int mode) {
        b.b(mode);
        return this;
    }

    public a_2 b(View next) {
        b.b(next);
        return this;
    }

    public a_2 a(com.a.a.a.b_2.a_2 l) {
        b.a(l);
        return this;
    }

    public a_2 a(com.a.a.a.b_2.b_3 l) {
        b.a(l);
        return this;
    }

    public c e() {
        return new c(b.c());
    }
}
