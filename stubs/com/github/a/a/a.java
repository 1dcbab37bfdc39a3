// Stand-in for a view-animation chain library: builder of animation steps.
package com.github.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import com.github.a.a.b_2.a_2;
import com.github.a.a.b_2.b_3;
import java.util.ArrayList;
import java.util.List;

public class a {
    static class s {
        final View v;
        final List<Animator> anims = new ArrayList<Animator>();
        long dur = -1;
        int repeat;
        int mode;
        a_2 start;
        b_3 stop;

        s(View v) {
            this.v = v;
        }
    }

    final List<s> steps = new ArrayList<s>();
    private s cur;

    a(View view) {
        b(view);
    }

    private a add(String prop, float... values) {
        cur.anims.add(ObjectAnimator.ofFloat(cur.v, prop, values));
        return this;
    }

    public a d(float... alphas) {
        return add("alpha", alphas);
    }

    public a j() {
        return add("alpha", 0f, 1f);
    }

    public a i() {
        add("scaleX", 1f, 1.1f, 1f);
        return add("scaleY", 1f, 1.1f, 1f);
    }

    public a h() {
        return add("alpha", 1f, 0f, 1f, 0f, 1f);
    }

    public a a(long ms) {
        cur.dur = ms;
        return this;
    }

    public a a(int count) {
        cur.repeat = count;
        return this;
    }

    public a b(int mode) {
        cur.mode = mode;
        return this;
    }

    public a a(a_2 l) {
        cur.start = l;
        return this;
    }

    public a a(b_3 l) {
        cur.stop = l;
        return this;
    }

    public a b(View next) {
        cur = new s(next);
        steps.add(cur);
        return this;
    }

    public c c() {
        c chain = new c(steps);
        chain.next();
        return chain;
    }
}
