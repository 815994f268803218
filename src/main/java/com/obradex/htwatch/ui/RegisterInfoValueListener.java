/*
 * Applies a picker value to the field chosen by the activity's pickerType, 2 for weight and 3 for
 * height, updating label and user, then saves the user.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.view.OnPickerValueListener;

class RegisterInfoValueListener implements OnPickerValueListener {
    final RegisterInfoActivity activity;

    RegisterInfoValueListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String values) {
        if (this.activity.pickerType == 2) {
            this.activity.weightText.setText(new StringBuilder(String.valueOf(values)).append("kg").toString());
            // Example: 65 shows as 65kg and stores weight 65; a non-numeric value makes parseInt
            // throw after the label is set.
            this.activity.user.setWeight(Integer.parseInt(values));
        } else if (this.activity.pickerType == 3) {
            this.activity.heightText.setText(new StringBuilder(String.valueOf(values)).append("cm").toString());
            this.activity.user.setHeight(Integer.parseInt(values));
        }
        DatabaseManager.getInstance().saveUser(this.activity.user);
    }
}
