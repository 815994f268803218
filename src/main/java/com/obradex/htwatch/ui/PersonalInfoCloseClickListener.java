package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoCloseClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoCloseClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closes the wheel picker dialog. The mask must also be set to View.GONE, or it stays visible.
     */
    @Override
    public void onClick(View view) {
        this.fragment.wheelDialog.dismiss();
        this.fragment.setMaskVisibility(View.GONE);
    }
}
