// Stand-in for the obfuscated Volley library (not available): the success listener of a request;
// the app's requests deliver an org.json.JSONObject.
package com.a.a;

public interface x {
    void a(Object response);
}
