// Stand-in for the kankan wheel library (not available): a wheel adapter over the whole numbers
// min..max, each shown plainly or through a format such as "%02d".
package kankan.wheel.widget.a;

import android.content.Context;

public class c {

    private final int min;
    private final int max;
    private final String format;

    public c(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public c(Context context, int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    /** Text of the item at index (0 is min), or null outside the range. */
    public CharSequence a(int index) {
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
