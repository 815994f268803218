package com.obradex.htwatch.view;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class YearChangeListener implements OnWheelChangedListener {
    final DatePicker picker;

    YearChangeListener(DatePicker picker) {
        super();
        this.picker = picker;
    }

    /**
     * The listener sees the new date first; month and day wheels are re-synced
     * afterwards, since a lenient Calendar turns February 29 into March 1 in a non-leap year.
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.picker.calendar.set(Calendar.YEAR, 1900 + newValue);
        this.picker.dateListener
                .onDateChanged(this.picker.getYear(), this.picker.getMonth(), this.picker.getDay(),
                        this.picker.getDayOfWeek());
        this.picker.setMonth(this.picker.getMonth());
        this.picker.setDay(this.picker.getDay());
    }
}
