/*
 * When the male option becomes checked, sets radioFlag and the user's sex to 0 and shows the man
 * background; the user is not saved here.
 */
package com.obradex.htwatch.ui;

import android.widget.CompoundButton;

import com.obradex.htwatch.R;

class RegisterInfoMaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterInfoActivity activity;

    RegisterInfoMaleCheckListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        // Unchecked events are ignored.
        if (selected) {
            this.activity.radioFlag = 0;
            this.activity.sexGroup.setBackgroundResource(R.drawable.bg_sex_man);
            this.activity.user.setSex(0);
        }
    }
}
