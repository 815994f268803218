/*
 * Short toasts for plain text, string resources and two fixed error messages; every method does
 * nothing when the context is null, so callers need not check it first.
 */
package com.obradex.htwatch.ui2;

import android.content.Context;
import android.widget.Toast;

import com.obradex.htwatch.R;

public class ToastUtils {

    public static void showNetError(Context context) {
        if (context != null) {
            showToast(context, R.string.net_exception);
        }
    }

    public static void showToast(Context context, int text) {
        if (context != null) {
            // The resource id is turned into text through the context before the toast is built.
            Toast.makeText(context, context.getString(text), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDataError(Context context) {
        if (context != null) {
            showToast(context, R.string.data_exception);
        }
    }
}
