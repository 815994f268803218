/*
 * Callback that receives CustomPicker's selected item as displayed text.
 */
package com.obradex.htwatch.view;

public interface OnPickerValueListener {
    void onValueChanged(String value);
}
