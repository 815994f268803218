/*
 * Base for activities with a side menu, built on SlidingFragmentActivity instead of BaseActivity
 * but repeating its lifecycle. It registers in ActivityStack, reports stops to the application,
 * and applies BaseActivity's shared configuration to resources. Like RequestingActivity, it sends
 * requests under a per-instance owner tag and cancels them when destroyed.
 */
package com.obradex.htwatch.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.net.RequestSender;

/**
 * 带侧边菜单的基础 Activity
 */
public class SlideBaseActivity extends SlidingFragmentActivity {
    /**
     * Unlike in RequestingActivity, this tag is built in onCreate rather than the constructor, so
     * it is null until onCreate has run.
     */
    private String ownerTag;
    public Context activity;
    private RequestSender requestSender;
    
    public SlideBaseActivity() {}
    
    /**
     * Requires onCreate to have run, since both requestSender and ownerTag are assigned there.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("roamer", getClass().getSimpleName() + " onCreate ");
        activity = this;
        requestSender = MyApplication.getInstance().getRequestSender();
        ownerTag = Integer.toHexString(hashCode()) + '@';
        ActivityStack.getInstance().addActivity(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("roamer", getClass().getSimpleName() + " onDestroy " + isFinishing());
        // Cancels every request sent by this instance. Here it runs after super.onDestroy, the
        // reverse of the order in RequestingActivity.
        requestSender.cancelRequests(ownerTag);

        ActivityStack.getInstance().removeActivity(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.getInstance().onActivityStop(this);

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Reads BaseActivity's static configuration, so both activity families resolve resources
        // the same way.
        res.updateConfiguration(BaseActivity.configuration, res.getDisplayMetrics());
        return res;
    }
}
