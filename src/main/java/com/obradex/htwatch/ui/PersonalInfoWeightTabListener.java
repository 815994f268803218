/*
 * Opens the fragment's wheel picker with type 2, which the value listener treats as weight in kg.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoWeightTabListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoWeightTabListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showWheelPicker(2);
    }
}
