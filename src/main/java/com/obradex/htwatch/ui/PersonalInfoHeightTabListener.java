/*
 * Opens the fragment's wheel picker with type 3, which the value listener treats as height in cm.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoHeightTabListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoHeightTabListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showWheelPicker(3);
    }
}
