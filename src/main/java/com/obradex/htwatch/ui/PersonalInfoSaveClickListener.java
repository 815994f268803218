/*
 * Calls openCamera on the fragment, then dismisses the photo dialog and sets the mask to
 * View.GONE, the same closing steps as the gallery button.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoSaveClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoSaveClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openCamera();
        this.fragment.photoDialog.dismiss();
        this.fragment.setMaskVisibility(View.GONE);
    }
}
