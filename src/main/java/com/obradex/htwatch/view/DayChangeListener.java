package com.obradex.htwatch.view;

import kankan.wheel.widget.WheelView;

class DayChangeListener implements kankan.wheel.widget.b {
    final DatePicker picker;

    DayChangeListener(DatePicker picker) {
        super();
        this.picker = picker;
    }

    /**
     * Field 5 is DAY_OF_MONTH; index 0 is day 1. The day wheel is then rebuilt with the month's
     * day count, e.g. 29 entries for February in a leap year.
     */
    public void a(WheelView wheel, int oldValue, int newValue) {
        this.picker.calendar.set(5, newValue + 1);
        this.picker.dateListener
                .onDateChanged(this.picker.getYear(), this.picker.getMonth(), this.picker.getDay(),
                        this.picker.getDayOfWeek());
        kankan.wheel.widget.a.c dayAdapter = new kankan.wheel.widget.a.c(this.picker.context, 1, this.picker.calendar.getActualMaximum(5), "%02d");
        this.picker.dayWheel.setViewAdapter(dayAdapter);
    }
}
