// Stand-in for a view-animation chain library (older naming): step start listener.
package com.a.a.a.b_2;

public interface a_2 extends com.github.a.a.b_2.a_2 {
}
