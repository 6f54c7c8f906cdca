/* Stand-in for an outside class that is not served; LanguageAdapter only reads its static field b. */
package com.a.a.a;

public class a {
    public static final a b = new a();
}
