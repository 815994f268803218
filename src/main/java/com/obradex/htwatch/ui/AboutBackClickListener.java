/*
 * Click handler calling toggle on the AboutFragment's host activity, which must be a MainActivity
 * for the cast.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutBackClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).toggle();
    }
}
