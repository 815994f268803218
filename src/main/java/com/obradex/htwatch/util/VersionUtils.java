/*
 * Reads the app's own version name and compares version strings numerically, field by field.
 */
package com.obradex.htwatch.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** The app's versionName from its manifest. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so NameNotFoundException is turned into
            // an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares two versions by their numbers in order, so "1.10" comes after "1.9" and "V2.0" after
     * "V1.0"; other characters only separate the numbers, and a missing number counts as 0.
     */
    public static int compareVersions(String a, String b) {
        // Stripping the leading non-digits keeps fields aligned. Without it, "V2.0" would split to
        // ["", "2", "0"] and be compared with "2.0" one field off.
        String[] x = a.replaceFirst("^\\D+", "").split("\\D+");
        String[] y = b.replaceFirst("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Empty fields, such as those from a string with no digits, count as 0, so "1.0"
            // against "1" returns 0. A field longer than 19 digits makes parseLong throw
            // NumberFormatException.
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                // Example: "1.10" against "1.9". The first fields are both 1, then 10 > 9, so the
                // result is 1.
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
