/*
 * After each edit of the name field, copies the field's whole text into the fragment's user as the
 * nickname, saves the user, then broadcasts the person-info change action.
 */
package com.obradex.htwatch.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.obradex.htwatch.db.dao.DatabaseManager;

class PersonalInfoNameTextWatcher implements TextWatcher {
    final PersonalInfoFragment fragment;

    PersonalInfoNameTextWatcher(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With no user loaded the copy and save are skipped, but the broadcast below is still sent
        // on every edit.
        if (this.fragment.userInfo != null) {
            this.fragment.userInfo.setNickName(this.fragment.nameEdit.getText().toString());
            DatabaseManager.getInstance().saveUser(this.fragment.userInfo);
        }
        this.fragment.sendPersonInfoChangedBroadcast("change_persion_info_action");
    }
}
