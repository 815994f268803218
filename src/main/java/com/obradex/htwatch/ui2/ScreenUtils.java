/*
 * Reads the default display's metrics through the activity's window manager; these give the area
 * apps draw in, which may leave out system bars.
 */
package com.obradex.htwatch.ui2;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
