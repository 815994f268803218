/*
 * Click handler that ends the held RaysActivity through finish, whatever view was clicked.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RaysCloseClickListener implements View.OnClickListener {
    final RaysActivity activity;

    RaysCloseClickListener(RaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
