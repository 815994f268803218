/*
 * Accept button for the update prompt: closes it, then opens UpdateManager's progress dialog,
 * which in turn starts the background download.
 */
package com.obradex.htwatch.ui2;

import android.content.DialogInterface;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {
  private final UpdateManager updateManager;

  ConfirmUpdateListener(UpdateManager updateManager) {
    this.updateManager = updateManager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.updateManager.showProgressDialog();
  }
}
