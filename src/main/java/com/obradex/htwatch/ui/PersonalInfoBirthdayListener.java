/*
 * Takes a picked date, shows it as the fragment's birthday text, stores the same string in the
 * fragment's user record and saves that record through DatabaseManager.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.view.OnDateChangedListener;

class PersonalInfoBirthdayListener implements OnDateChangedListener {
    final PersonalInfoFragment fragment;

    PersonalInfoBirthdayListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(int year, int month, int day, int flag) {
        // Parts are joined with dashes and not zero-padded, so 1990, 3, 7 gives 1990-3-7.
        String birthdayString = new StringBuilder(String.valueOf(year)).append(
                "-").append(month).append("-").append(day).toString();
        this.fragment.birthdayText.setText(birthdayString);
        this.fragment.userInfo.setBirthDay(birthdayString);
        DatabaseManager.getInstance().saveUser(this.fragment.userInfo);
    }
}
