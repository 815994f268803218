package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoHideClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoHideClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does the same as the close button: dismisses the wheel dialog and sets the mask to View.GONE.
     */
    @Override
    public void onClick(View view) {
        this.fragment.wheelDialog.dismiss();
        this.fragment.setMaskVisibility(View.GONE);
    }
}
