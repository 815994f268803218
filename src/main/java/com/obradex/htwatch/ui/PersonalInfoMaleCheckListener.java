/*
 * When the male option becomes checked, sets selectedIndex and the user's sex to 0, shows the man
 * background on the group and saves the user.
 */
package com.obradex.htwatch.ui;

import android.widget.CompoundButton;

import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.DatabaseManager;

class PersonalInfoMaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalInfoFragment fragment;

    PersonalInfoMaleCheckListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        // Unchecked events are ignored; the female handler covers the other state when it becomes
        // checked.
        if (selected) {
            this.fragment.selectedIndex = 0;
            this.fragment.sexGroup.setBackgroundResource(R.drawable.bg_sex_man);
            this.fragment.userInfo.setSex(0);
            DatabaseManager.getInstance().saveUser(this.fragment.userInfo);
        }
    }
}
