/*
 * Lazily created process-wide singleton wrapping one reusable loading dialog whose text can be
 * changed and shown from anywhere. createDialog must run before showMessage, which does nothing
 * until the dialog exists; the first call's context, theme and cancelable flag fix the dialog for
 * all later calls.
 */
package com.obradex.htwatch.ui2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obradex.htwatch.R;

public class LoadingDialog {

    private Dialog dialog;

    private TextView messageView;
    /**
     * volatile plus the double check in getInstance means a thread that sees a non-null instance
     * sees it fully built, and the lock is only taken while it is still null.
     */
    private static volatile LoadingDialog instance = null;

    private LoadingDialog() {
    }

    public final static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    public Dialog createDialog(Context context, int themeResid,
                               boolean cancelable) {
        // Later calls skip this block and ignore their arguments, returning the dialog built the
        // first time.
        if (dialog == null) {
            View view = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.dialog_asny, null);
            messageView = (TextView) view.findViewById(R.id.dialog_show_tv);
            dialog = new Dialog(context.getApplicationContext(), themeResid);
            dialog.setCancelable(cancelable);
            dialog.setContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            // Built on the application context with a system alert window type, so the dialog is
            // not tied to any activity's window.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            return dialog;
        }
        return dialog;
    }

    public void showMessage(String message) {
        if (dialog == null || messageView == null) {
            return;
        }
        messageView.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
