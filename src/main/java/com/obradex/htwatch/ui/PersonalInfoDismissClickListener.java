/*
 * Cancels the photo choice: dismisses the fragment's photo dialog and sets the mask to View.GONE,
 * without calling openCamera or openGallery.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoDismissClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoDismissClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.photoDialog.dismiss();
        this.fragment.setMaskVisibility(View.GONE);
    }
}
