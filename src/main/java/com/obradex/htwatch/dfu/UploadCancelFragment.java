/*
 * Shows a yes/no dialog while a firmware upload runs. Yes sends the DFU library's abort action as
 * a local broadcast. No is handled by CancelClickListener. AlertDialog closes itself after either
 * button.
 */
package com.obradex.htwatch.dfu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Asks whether to cancel the firmware upload: yes sends the DFU library's abort action to
 * DfuService, no closes the dialog (CancelClickListener).
 */
public class UploadCancelFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("Cancel upload?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The DFU service reads EXTRA_ACTION from BROADCAST_ACTION intents;
                        // ACTION_ABORT asks it to stop the upload.
                        Intent abort = new Intent(DfuBaseService.BROADCAST_ACTION);
                        abort.putExtra(DfuBaseService.EXTRA_ACTION, DfuBaseService.ACTION_ABORT);
                        // Delivered only inside this process, to receivers registered with
                        // LocalBroadcastManager.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(abort);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).create();
    }
}
