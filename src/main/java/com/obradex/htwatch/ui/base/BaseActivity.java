/*
 * Base activity that registers itself with ActivityStack for its lifetime and reports each stop to
 * the application object. Every Resources lookup applies one shared Configuration.
 */
package com.obradex.htwatch.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.obradex.htwatch.MyApplication;

public class BaseActivity extends Activity {
    /**
     * Static and shared by every instance and by SlideBaseActivity, so a change here affects all
     * of these screens.
     */
    static Configuration configuration = new Configuration();
    /**
     * Set to this in onCreate and used by subclasses as a Context, so it is null until onCreate
     * runs.
     */
    public Context activity;
    
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Reapplies the shared configuration on every call, so a change to it takes effect on the
        // next lookup without recreating the activity.
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("roamer", getClass().getSimpleName() + " onCreate ");
        activity = this;
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("roamer", getClass().getSimpleName() + " onDestroy " + isFinishing());
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.getInstance().onActivityStop(this);
    }
}
