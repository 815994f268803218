/*
 * When the female option becomes checked, sets selectedIndex and the user's sex to 1, shows the
 * woman background on the group and saves the user.
 */
package com.obradex.htwatch.ui;

import android.widget.CompoundButton;

import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.DatabaseManager;

class PersonalInfoFemaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalInfoFragment fragment;

    PersonalInfoFemaleCheckListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        // Unchecked events are ignored; the male handler covers the other state when it becomes
        // checked.
        if (selected) {
            this.fragment.selectedIndex = 1;
            this.fragment.sexGroup.setBackgroundResource(R.drawable.bg_sex_woman);
            this.fragment.userInfo.setSex(1);
            DatabaseManager.getInstance().saveUser(this.fragment.userInfo);
        }
    }
}
