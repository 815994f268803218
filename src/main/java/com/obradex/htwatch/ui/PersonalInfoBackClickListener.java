/*
 * Click handler calling toggle on the PersonalInfoFragment's host activity, which must be a
 * MainActivity for the cast.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class PersonalInfoBackClickListener implements View.OnClickListener {
    final PersonalInfoFragment fragment;

    PersonalInfoBackClickListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).toggle();
    }
}
