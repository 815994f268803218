// Stand-in for the kankan wheel library (not available): a wheel adapter over the whole numbers
// min..max, each shown plainly or through a format such as "%02d".
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {

    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    /** Text of the item at index (0 is min), or null outside the range. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = min + index;
        return format == null ? Integer.toString(value) : String.format(format, value);
    }

    public int getItemsCount() {
        return max - min + 1;
    }
}
