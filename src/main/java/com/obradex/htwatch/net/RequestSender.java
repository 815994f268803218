/*
 * Wraps one Volley queue. addRequest records each request's sender tag in a weak map before
 * queueing it. cancelRequests then cancels every queued request whose own tag or recorded sender
 * tag equals the given one.
 */
package com.obradex.htwatch.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's Volley queue. Requests are queued under their sender's tag and keep their own tag,
 * so they can be cancelled by either.
 */
public class RequestSender {

    private final RequestQueue queue;
    /**
     * Weak keys let requests that are no longer referenced drop out without explicit removal. The
     * synchronized wrapper puts every put and get under one lock.
     */
    private final Map<Request<?>, String> owners = Collections.synchronizedMap(new WeakHashMap<Request<?>, String>());

    public RequestSender(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    public void addRequest(String ownerTag, Object request) {
        // request must be a Volley Request; anything else fails this cast with ClassCastException.
        Request<?> r = (Request<?>) request;
        owners.put(r, ownerTag);
        queue.add(r);
    }

    /** Cancels the requests whose own tag or sender's tag is the given one. */
    public void cancelRequests(final String tag) {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag()) || tag.equals(owners.get(request));
            }
        });
    }
}
