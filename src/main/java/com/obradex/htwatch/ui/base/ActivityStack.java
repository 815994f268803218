/*
 * Keeps one process-wide list of live activities so they can all be finished together. Activities
 * add themselves on create and remove themselves on destroy, and finishAll drains the list
 * starting from the oldest entry.
 */
package com.obradex.htwatch.ui.base;

import android.app.Activity;

import java.util.Stack;

/**
 *
 * 说 明：记录所有的Activity
 */
public class ActivityStack {
    private volatile Stack<Activity> activities = new Stack<Activity>();
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }
    
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }
    
    /**
     * 关闭所有页面
     */
    public void finishAll() {
        while (activities.size() > 0) {
            Activity activity = activities.get(0);
            // Each entry is removed before finish is called, so the later onDestroy call to
            // removeActivity finds nothing left to remove. A null entry is dropped without any
            // finish call.
            activities.remove(0);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);        
    }
}
