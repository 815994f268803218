// Stand-in for the obfuscated Volley library (not available): the request error handed to the
// app's error listeners (w). It wraps Volley's own VolleyError and keeps its network response.
package com.a.a;

import com.android.volley.VolleyError;

public class ac extends VolleyError {

    public ac(VolleyError cause) {
        super(cause.networkResponse);
        initCause(cause);
    }
}
