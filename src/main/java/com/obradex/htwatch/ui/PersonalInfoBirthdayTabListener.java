/*
 * Opens the fragment's wheel picker with type 1; the weight and height tab handlers pass 2 and 3.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoBirthdayTabListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoBirthdayTabListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showWheelPicker(1);
    }
}
