// Stand-in for a view-animation chain library (older naming): step stop listener.
package com.a.a.a.b_2;

public interface b_3 extends com.github.a.a.b_2.b_3 {
}
