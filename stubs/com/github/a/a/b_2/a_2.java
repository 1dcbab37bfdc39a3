// Stand-in for a view-animation chain library: step start listener.
package com.github.a.a.b_2;

public interface a_2 {
    void a();
}
