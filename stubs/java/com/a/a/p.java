// Stand-in for the obfuscated Volley library (not available): the base request class. It hands on
// to com.android.volley.Request, turning the app's error listener (w) into Volley's
// Response.ErrorListener. Subclasses implement parseNetworkResponse and deliverResponse.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class p<T> extends Request<T> {

    public p(int method, String url, final w errorListener) {
        super(method, url, errorListener == null ? null : new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(error instanceof ac ? (ac) error : new ac(error));
            }
        });
    }

    /** Sets the request's tag (Volley's setTag). */
    public p<T> a(Object tag) {
        setTag(tag);
        return this;
    }
}
