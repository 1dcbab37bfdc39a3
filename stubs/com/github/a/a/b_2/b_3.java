// Stand-in for a view-animation chain library: step stop listener.
package com.github.a.a.b_2;

public interface b_3 {
    void a();
}
