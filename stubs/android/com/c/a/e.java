/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.c.a;

/** Told of each colour picked. */
public interface e {
    void a(int selectedColor);
}
