// Stand-in for a view-animation chain library (older naming): wraps com.github.a.a.c.
package com.a.a.a;

import android.view.View;

public class c {
    final com.github.a.a.c chain;

    c(com.github.a.a.c chain) {
        this.chain = chain;
    }

    public static a_2 a(View view) {
        return new a_2(com.github.a.a.c.a(view));
    }

    public void c() {
        chain.c();
    }
}
