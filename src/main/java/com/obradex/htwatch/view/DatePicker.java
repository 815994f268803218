/*
 * Three-wheel date selector for year, month and day, whose single source of truth is the Calendar
 * field, initialised to the current date. Each wheel has its own change listener that writes the
 * Calendar and notifies the OnDateChangedListener. The year and month listeners then re-sync the
 * other wheels. The getters read the Calendar, and the setters only move wheels. onMeasure copies
 * the Calendar into the wheels, so the initial position is today. A date listener must be
 * registered before the user scrolls, since the wheel listeners call it directly.
 */
package com.obradex.htwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DatePicker extends LinearLayout {
    /**
     * Kept so DayChangeListener can build a new day adapter.
     */
    Context context;
    Calendar calendar;
    OnDateChangedListener dateListener;
    private OnWheelChangedListener yearListener;
    private OnWheelChangedListener monthListener;
    private OnWheelChangedListener dayListener;
    private WheelView yearWheel;
    private WheelView monthWheel;
    /**
     * Package-visible so DayChangeListener can swap its adapter when the month length changes.
     */
    WheelView dayWheel;

    public DatePicker(Context context) {
        super(context);
        this.calendar = Calendar.getInstance();
        this.yearListener = new YearChangeListener(this);
        this.monthListener = new MonthChangeListener(this);
        this.dayListener = new DayChangeListener(this);
        this.context = context;
        this.initViews(context);
    }

    public DatePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.calendar = Calendar.getInstance();
        this.yearListener = new YearChangeListener(this);
        this.monthListener = new MonthChangeListener(this);
        this.dayListener = new DayChangeListener(this);
        this.context = context;
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.yearWheel = new WheelView(context);
        // The year and month wheels get a 16 px right margin as a gap, and all three wheels share
        // the row equally with weight 1.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 16, 0);
        layoutParams.weight = 1f;
        this.yearWheel.setLayoutParams(layoutParams);
        // Years 1900 to 2100 map to indices 0 to 200; setYear subtracts 1900, so 2024 is index
        // 124.
        this.yearWheel.setViewAdapter(new NumericWheelAdapter(context, 1900, 2100));
        this.yearWheel.setVisibleItems(3);
        this.yearWheel.addChangingListener(this.yearListener);
        this.addView(this.yearWheel);
        this.monthWheel = new WheelView(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 16, 0);
        layoutParams.weight = 1f;
        this.monthWheel.setLayoutParams(layoutParams);
        this.monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d"));
        this.monthWheel.setVisibleItems(3);
        // Cyclic wheels let December scroll round to January and the last day back to day 1.
        this.monthWheel.setCyclic(true);
        this.monthWheel.addChangingListener(this.monthListener);
        this.addView(this.monthWheel);
        this.dayWheel = new WheelView(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        this.dayWheel.setLayoutParams(layoutParams);
        // The day wheel starts with as many entries as the current month has days.
        this.dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        this.dayWheel.setVisibleItems(3);
        this.dayWheel.setCyclic(true);
        this.dayWheel.addChangingListener(this.dayListener);
        this.addView(this.dayWheel);
    }

    /**
     * DAY_OF_WEEK starts at 1 for Sunday; MONTH is zero-based.
     */
    public int getDay() {
        return this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek() {
        return this.calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getMonth() {
        // Adds one to the zero-based Calendar month, so a stored 0 is returned as 1.
        return this.calendar.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return this.calendar.get(Calendar.YEAR);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setYear(this.getYear());
        this.setMonth(this.getMonth());
        this.setDay(this.getDay());
    }

    public void setDay(int day) {
        // Wheel index 0 is day 1, so day 15 selects index 14.
        this.dayWheel.setCurrentItem(day - 1);
    }

    public void setMonth(int month) {
        // Month 1 is index 0, matching the adapter's range of 1 to 12.
        this.monthWheel.setCurrentItem(month - 1);
    }

    public void setOnChangeListener(OnDateChangedListener dateChangedListener) {
        this.dateListener = dateChangedListener;
    }

    public void setYear(int year) {
        this.yearWheel.setCurrentItem(year - 1900);
    }
}
