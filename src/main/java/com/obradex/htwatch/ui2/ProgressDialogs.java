/*
 * Static helpers that build a configured ProgressDialog and show or dismiss it only when that
 * would change its visible state.
 */
package com.obradex.htwatch.ui2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogs {
	public static ProgressDialog createProgressDialog(Context context,
			CharSequence title, CharSequence message) {
		// Shortest form: the dialog is not cancelable.
		return createProgressDialog(context, title, message, false);
	}

	public static ProgressDialog createProgressDialog(Context context,
			CharSequence title, CharSequence message, boolean cancelable) {
		// Both shorter overloads end here with a determinate bar and no cancel listener.
		return createProgressDialog(context, title, message, false,
				cancelable, null);
	}

	public static ProgressDialog createProgressDialog(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	public static void showDialog(ProgressDialog dialog) {
		// Null is tolerated and an already visible dialog is left alone, so repeated calls are
		// harmless.
		if (null != dialog && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismissDialog(ProgressDialog dialog) {
		// Same guard in reverse: a null or hidden dialog is left untouched.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
