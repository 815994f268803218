/*
 * Applies a wheel picker value to the field chosen by the fragment's pickerType, 2 for weight and
 * 3 for height, updating both label and user, then saves the user.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.view.OnPickerValueListener;

class PersonalInfoValueListener implements OnPickerValueListener {
    final PersonalInfoFragment fragment;

    PersonalInfoValueListener(PersonalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(String values) {
        if (this.fragment.pickerType == 2) {
            this.fragment.weightText.setText(new StringBuilder(String.valueOf(values)).append("kg").toString());
            // Example: 65 shows as 65kg and stores weight 65; a non-numeric value makes parseInt
            // throw after the label is already set.
            this.fragment.userInfo.setWeight(Integer.parseInt(values));
        } else if (this.fragment.pickerType == 3) {
            this.fragment.heightText.setText(new StringBuilder(String.valueOf(values)).append("cm").toString());
            this.fragment.userInfo.setHeight(Integer.parseInt(values));
        }
        DatabaseManager.getInstance().saveUser(this.fragment.userInfo);
    }
}
