/*
 * Cancel button for UpdateManager's progress dialog: closes it and sets cancelled, which ends the
 * download loop after its current chunk.
 */
package com.obradex.htwatch.ui2;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
  private final UpdateManager updateManager;

  CancelDownloadListener(UpdateManager updateManager) {
    this.updateManager = updateManager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.updateManager.cancelled = true;
  }
}
