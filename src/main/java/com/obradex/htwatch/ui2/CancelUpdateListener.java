/*
 * Decline button for the update prompt: only closes the dialog, so no download starts; the held
 * manager is not used.
 */
package com.obradex.htwatch.ui2;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {
  private final UpdateManager updateManager;

  CancelUpdateListener(UpdateManager updateManager) {
    this.updateManager = updateManager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
