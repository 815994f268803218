/*
 * Click handler that asks the fragment to show its photo dialog; the clicked view is ignored.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoNextClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoNextClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showPhotoDialog();
    }
}
