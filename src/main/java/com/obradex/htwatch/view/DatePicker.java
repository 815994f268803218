package com.obradex.htwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * Year, month and day wheels backed by a Calendar that starts at the current date; the wheels are
 * re-synced from it on each measure.
 */
public class DatePicker extends LinearLayout {
    Context context;
    Calendar calendar;
    OnDateChangedListener dateListener;
    private kankan.wheel.widget.b yearListener;
    private kankan.wheel.widget.b monthListener;
    private kankan.wheel.widget.b dayListener;
    private WheelView yearWheel;
    private WheelView monthWheel;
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
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 16, 0);
        layoutParams.weight = 1f;
        this.yearWheel.setLayoutParams(layoutParams);
        // Years 1900 to 2100, 201 entries; the wheel index is year minus 1900, e.g. 2024 sits at
        // index 124.
        this.yearWheel.setViewAdapter(new kankan.wheel.widget.a.c(context, 1900, 2100));
        this.yearWheel.setVisibleItems(3);
        this.yearWheel.a(this.yearListener);
        this.addView(this.yearWheel);
        this.monthWheel = new WheelView(context);
        layoutParams = new LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 16, 0);
        layoutParams.weight = 1f;
        this.monthWheel.setLayoutParams(layoutParams);
        // Months wrap around; index 0 is January.
        this.monthWheel.setViewAdapter(new kankan.wheel.widget.a.c(context, 1, 12, "%02d"));
        this.monthWheel.setVisibleItems(3);
        this.monthWheel.setCyclic(true);
        this.monthWheel.a(this.monthListener);
        this.addView(this.monthWheel);
        this.dayWheel = new WheelView(context);
        layoutParams = new LayoutParams(-1, -1);
        layoutParams.weight = 1f;
        this.dayWheel.setLayoutParams(layoutParams);
        // Field 5 is DAY_OF_MONTH, so the day wheel starts with as many entries as the current
        // month has days.
        this.dayWheel.setViewAdapter(new kankan.wheel.widget.a.c(context, 1, this.calendar.getActualMaximum(5), "%02d"));
        this.dayWheel.setVisibleItems(3);
        this.dayWheel.setCyclic(true);
        this.dayWheel.a(this.dayListener);
        this.addView(this.dayWheel);
    }

    /**
     * Calendar fields used here: 5 DAY_OF_MONTH, 7 DAY_OF_WEEK (1 = Sunday), 2 MONTH (zero-based),
     * 1 YEAR.
     */
    public int getDay() {
        return this.calendar.get(5);
    }

    public int getDayOfWeek() {
        return this.calendar.get(7);
    }

    /**
     * Calendar months run 0 to 11, so March returns 3.
     */
    public int getMonth() {
        return this.calendar.get(2) + 1;
    }

    public int getYear() {
        return this.calendar.get(1);
    }

    /**
     * Keeps the wheel positions matching the calendar after layout.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setYear(this.getYear());
        this.setMonth(this.getMonth());
        this.setDay(this.getDay());
    }

    /**
     * Wheel indexes are zero-based: day 1 and month 1 both sit at index 0.
     */
    public void setDay(int day) {
        this.dayWheel.setCurrentItem(day - 1);
    }

    public void setMonth(int month) {
        this.monthWheel.setCurrentItem(month - 1);
    }

    public void setOnChangeListener(OnDateChangedListener dateChangedListener) {
        this.dateListener = dateChangedListener;
    }

    public void setYear(int year) {
        this.yearWheel.setCurrentItem(year - 1900);
    }
}
