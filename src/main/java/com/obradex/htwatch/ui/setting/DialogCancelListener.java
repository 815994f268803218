/*
 * Dialog button handler that unbinds the watch through the settings activity, whichever button
 * index it receives.
 */
package com.obradex.htwatch.ui.setting;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DialogCancelListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.unbindWatch();
    }
}
