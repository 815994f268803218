// Stand-in for the kankan wheel library (not available): listener told when a wheel's current
// item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
