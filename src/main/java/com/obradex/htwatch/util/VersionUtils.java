package com.obradex.htwatch.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** The app's versionName from its manifest. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
