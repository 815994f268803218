package com.obradex.htwatch.view;

import kankan.wheel.widget.WheelView;

class MonthChangeListener implements kankan.wheel.widget.b {
    final DatePicker picker;

    MonthChangeListener(DatePicker picker) {
        super();
        this.picker = picker;
    }

    public void a(WheelView wheel, int oldValue, int newValue) {
        // Field 2 is MONTH; wheel index and zero-based month coincide, so index 2 stores March.
        // Wheels are re-synced after notifying because the day may roll into the next month.
        this.picker.calendar.set(2, newValue + 1 - 1);
        this.picker.dateListener
                .onDateChanged(this.picker.getYear(), this.picker.getMonth(), this.picker.getDay(),
                        this.picker.getDayOfWeek());
        this.picker.setMonth(this.picker.getMonth());
        this.picker.setDay(this.picker.getDay());
    }
}
