// Stand-in for the obfuscated Volley library (not available): the error listener of a request.
package com.a.a;

public interface w {
    void a(ac error);
}
