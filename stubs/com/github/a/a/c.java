// Stand-in for a view-animation chain library: runs the steps one after another.
package com.github.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import java.util.List;

public class c {
    private final List<a.s> steps;
    private int idx = -1;
    private AnimatorSet cur;
    private boolean cancelled;

    c(List<a.s> steps) {
        this.steps = steps;
    }

    public static a a(View view) {
        return new a(view);
    }

    void next() {
        if (cancelled || ++idx >= steps.size()) {
            return;
        }
        final a.s st = steps.get(idx);
        final AnimatorSet set = new AnimatorSet();
        for (Animator an : st.anims) {
            if (st.dur >= 0) {
                an.setDuration(st.dur);
            }
            if (an instanceof ValueAnimator) {
                ValueAnimator va = (ValueAnimator) an;
                va.setRepeatCount(st.repeat);
                if (st.mode != 0) {
                    va.setRepeatMode(st.mode);
                }
            }
        }
        set.playTogether(st.anims);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean stopped;

            @Override
            public void onAnimationStart(Animator animation) {
                if (st.start != null) {
                    st.start.a();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                stopped = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!stopped && cur == set) {
                    if (st.stop != null) {
                        st.stop.a();
                    }
                    next();
                }
            }
        });
        cur = set;
        set.start();
    }

    public void c() {
        cancelled = true;
        if (cur != null) {
            cur.cancel();
        }
    }
}
