package com.obradex.htwatch.view;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class MonthChangeListener implements OnWheelChangedListener {
    final DatePicker picker;

    MonthChangeListener(DatePicker picker) {
        super();
        this.picker = picker;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel index and zero-based month coincide, so index 2 stores March.
        // Wheels are re-synced after notifying because the day may roll into the next month.
        this.picker.calendar.set(Calendar.MONTH, newValue);
        this.picker.dateListener
                .onDateChanged(this.picker.getYear(), this.picker.getMonth(), this.picker.getDay(),
                        this.picker.getDayOfWeek());
        this.picker.setMonth(this.picker.getMonth());
        this.picker.setDay(this.picker.getDay());
    }
}
