/*
 * When the female option becomes checked, sets radioFlag and the user's sex to 1 and shows the
 * woman background; the user is not saved here.
 */
package com.obradex.htwatch.ui;

import android.widget.CompoundButton;

import com.obradex.htwatch.R;

class RegisterInfoFemaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterInfoActivity activity;

    RegisterInfoFemaleCheckListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        // Unchecked events are ignored.
        if (selected) {
            this.activity.radioFlag = 1;
            this.activity.sexGroup.setBackgroundResource(R.drawable.bg_sex_woman);
            this.activity.user.setSex(1);
        }
    }
}
