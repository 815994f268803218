/*
 * Calls openGallery on the fragment, then dismisses the photo dialog and sets the mask to
 * View.GONE so the mask does not stay visible.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoConfirmClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoConfirmClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openGallery();
        this.fragment.photoDialog.dismiss();
        this.fragment.setMaskVisibility(View.GONE);
    }
}
