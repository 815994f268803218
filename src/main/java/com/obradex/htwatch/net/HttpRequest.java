/*
 * Sends a Volley request whose parameters are encoded into the URL and whose reply body is parsed
 * as one JSON object. Volley calls parseNetworkResponse on a worker thread and deliverResponse on
 * the main thread, where the object goes to the listener. Parse failures go to the error listener
 * instead.
 */
package com.obradex.htwatch.net;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request to the server whose reply is a JSON object. The parameters go into the query string.
 */
public class HttpRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;

    public HttpRequest(int method, String url, Response.ErrorListener errorListener, Response.Listener<JSONObject> listener,
            Map<String, String> params) {
        // withQuery is static because it must build the URL before super() receives it.
        super(method, withQuery(url, params), errorListener);
        this.listener = listener;
    }

    /**
     * Keeps any query already in url and appends each entry percent-encoded, in the map's
     * iteration order. For example, a url ending in ?x=1 with {a: "b c"} becomes ...?x=1&a=b%20c.
     */
    private static String withQuery(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The parsed cache headers let Volley's cache keep the reply for as long as the
            // server's headers allow.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A body that is not a JSON object reaches the error listener as ParseError, never the
            // success listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
