/*
 * Activity base that sends network requests through the application's shared RequestSender under a
 * per-instance owner tag. All requests sent under that tag are cancelled in onDestroy, and
 * activity registration is inherited from BaseActivity.
 */
package com.obradex.htwatch.ui.base;

import android.os.Bundle;

import com.android.volley.Request;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.net.RequestSender;

/**
 * 
 * 说 明：提交接口请求的基础类
 */
public class RequestingActivity extends BaseActivity {

    private String ownerTag;
    private RequestSender requestSender;

    public RequestingActivity() {
        // The tag is the identity hash in hex plus '@', so a hash of 0x1a2b3c gives "1a2b3c@". It
        // is built in the constructor, so it exists before any request is sent.
        ownerTag = Integer.toHexString(hashCode()) + '@';
    }

    /**
     * Must be called after onCreate, because requestSender is assigned only there.
     */
    public void sendRequest(Request request) {
        requestSender.addRequest(ownerTag, request);

    }

    @SuppressWarnings("rawtypes")
    public void sendRequest(Object request) {
        requestSender.addRequest(ownerTag, request);
    }

    /** Cancels the pending requests sent under the given request tag. */
    public void cancelRequests(String tag) {
        requestSender.cancelRequests(tag);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestSender = MyApplication.getInstance().getRequestSender();

    }

    @Override
    public void onDestroy() {
        // Cancels this owner's requests before super.onDestroy removes the activity from
        // ActivityStack.
        requestSender.cancelRequests(ownerTag);
        super.onDestroy();

    }
}
