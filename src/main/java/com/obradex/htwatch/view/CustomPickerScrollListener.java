/*
 * Keeps CustomPicker's stored index in step with the wheel and forwards the item text of each new
 * position to the picker's value listener, which must be set beforehand.
 */
package com.obradex.htwatch.view;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CustomPickerScrollListener implements OnWheelChangedListener {
    final CustomPicker picker;

    CustomPickerScrollListener(CustomPicker picker) {
        super();
        this.picker = picker;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        System.out.println("value:" + newValue);
        this.picker.values.put("KEY_VALUE", newValue);
        this.picker.changeListener.onValueChanged(this.picker.getValue());
    }
}
