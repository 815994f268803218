/*
 * Single numeric wheel selector built on the kankan WheelView. Callers must call initWheel, then
 * setCurrentValue, before the view is measured. The selected index is kept in the values map under
 * KEY_VALUE, and onMeasure pushes it back into the wheel. Scrolling updates that index through
 * CustomPickerScrollListener, which reports the formatted item text to the OnPickerValueListener.
 */
package com.obradex.htwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.HashMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class CustomPicker extends LinearLayout {
    OnPickerValueListener changeListener;
    private NumericWheelAdapter adapter;
    HashMap<String, Integer> values;
    private int minValue;
    private WheelView wheelView;
    private OnWheelChangedListener scrollListener;
    private final String valueKey = "KEY_VALUE";

    public CustomPicker(Context context) {
        super(context);
        this.values = new HashMap<String, Integer>();
        this.scrollListener = new CustomPickerScrollListener(this);
    }

    public CustomPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.values = new HashMap<String, Integer>();
        this.scrollListener = new CustomPickerScrollListener(this);
    }

    private int getCurrentIndex() {
        return this.values.get("KEY_VALUE");
    }

    final String getValue() {
        // Returns the adapter's text for the index, so a format string given to initWheel shapes
        // the reported value.
        return this.adapter.getItemText(this.getCurrentIndex()).toString();
    }

    private void setValue(int current) {
        this.wheelView.setCurrentItem(current);
    }

    public void initWheel(Context context, int start, int end, String simpleDateFormat) {
        this.wheelView = new WheelView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.wheelView.setLayoutParams(layoutParams);
        if (simpleDateFormat == null) {
            this.adapter = new NumericWheelAdapter(context, start, end);
        } else {
            this.adapter = new NumericWheelAdapter(context, start, end, simpleDateFormat);
        }

        this.wheelView.setViewAdapter(this.adapter);
        // minValue turns values into wheel indices: with start 30, setCurrentValue(45) stores and
        // selects index 15.
        this.minValue = start;
        this.wheelView.setVisibleItems(3);
        this.wheelView.addChangingListener(this.scrollListener);
        this.addView(this.wheelView);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applies the stored index on each measure pass so the wheel shows the chosen item once
        // laid out.
        this.setValue(this.getCurrentIndex());
    }

    public void setCurrentValue(int value) {
        this.values.put("KEY_VALUE", value - this.minValue);
        this.setValue(value - this.minValue);
    }

    public void setOnChangeListener(OnPickerValueListener valueListener) {
        this.changeListener = valueListener;
    }
}
