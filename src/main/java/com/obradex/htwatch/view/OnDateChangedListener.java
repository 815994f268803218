/*
 * Callback for DatePicker edits, with a one-based month and Calendar's DAY_OF_WEEK passed as week.
 */
package com.obradex.htwatch.view;

public interface OnDateChangedListener {
    void onDateChanged(int year, int month, int day, int week);
}
