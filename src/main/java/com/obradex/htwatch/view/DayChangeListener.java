package com.obradex.htwatch.view;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

class DayChangeListener implements OnWheelChangedListener {
    final DatePicker picker;

    DayChangeListener(DatePicker picker) {
        super();
        this.picker = picker;
    }

    /**
     * Index 0 is day 1. The day wheel is then rebuilt with the month's
     * day count, e.g. 29 entries for February in a leap year.
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.picker.calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
        this.picker.dateListener
                .onDateChanged(this.picker.getYear(), this.picker.getMonth(), this.picker.getDay(),
                        this.picker.getDayOfWeek());
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this.picker.context, 1, this.picker.calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
        this.picker.dayWheel.setViewAdapter(dayAdapter);
    }
}
