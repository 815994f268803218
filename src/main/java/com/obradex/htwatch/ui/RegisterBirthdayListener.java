/*
 * Takes a picked date, shows it as the activity's birthday text, stores the same string in the
 * activity's user and saves that user through DatabaseManager.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.view.OnDateChangedListener;

class RegisterBirthdayListener implements OnDateChangedListener {
    final RegisterInfoActivity activity;

    RegisterBirthdayListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(int year, int month, int day, int isChange) {
        // Parts are joined with dashes and not zero-padded, so 1990, 3, 7 gives 1990-3-7.
        String birthdayText = new StringBuilder(String.valueOf(year)).append("-").append(month).append("-")
                .append(day).toString();
        this.activity.birthdayText.setText(birthdayText);
        this.activity.user.setBirthDay(birthdayText);
        DatabaseManager.getInstance().saveUser(this.activity.user);
    }
}
