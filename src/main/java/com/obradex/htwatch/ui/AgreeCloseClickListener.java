/*
 * Click handler that ends the held AgreeActivity through finish, whatever view was clicked.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class AgreeCloseClickListener implements View.OnClickListener {
    final AgreeActivity activity;

    AgreeCloseClickListener(AgreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
