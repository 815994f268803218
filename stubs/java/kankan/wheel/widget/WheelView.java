// Stand-in for the kankan wheel library (not available): a vertical wheel picker. It draws the
// visible items with the current one in the middle between two lines; a vertical drag or fling
// moves the current item, and every change of it is reported to the changed listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends View {

    private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int defaultItemHeight;
    private NumericWheelAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int current;
    /** Pixels the items are dragged down from their rest position. */
    private float offset;
    private float lastTouchY;
    private int lastFlingY;
    private boolean flinging;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        defaultItemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter list keeps the wheel on its last item, without telling the listeners.
        int count = itemsCount();
        if (current >= count) {
            current = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Moves to index (wrapped when cyclic, else kept in range) and tells listeners of a change. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            // Here an out-of-range index on a non-cyclic wheel is clamped to the first or last
            // item, unlike the kankan WheelView, which ignores it and keeps the current item.
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == current) {
            return;
        }
        int old = current;
        current = index;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Adds a listener told of every change of the current item. */
    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        return getHeight() > 0 ? Math.max(1, getHeight() / visibleItems) : defaultItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < itemsCount(); i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                textWidth = Math.max(textWidth, textPaint.measureText(text.toString()));
            }
        }
        int width = (int) textWidth + defaultItemHeight + getPaddingLeft() + getPaddingRight();
        int height = defaultItemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float middle = getHeight() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int reach = visibleItems / 2 + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = current + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text.toString(), getWidth() / 2f, middle + offset + i * itemHeight + baseline, textPaint);
        }
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, linePaint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollItems(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    lastFlingY = 0;
                    flinging = true;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                } else {
                    offset = 0;
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!flinging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollItems(scroller.getCurrY() - lastFlingY);
            lastFlingY = scroller.getCurrY();
        }
        if (scroller.isFinished()) {
            flinging = false;
            offset = 0;
        }
        invalidate();
    }

    /** Drags the items by dy pixels, stepping the current item each time they pass half an item. */
    private void scrollItems(float dy) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        offset += dy;
        while (offset > itemHeight / 2f && (cyclic || current > 0)) {
            offset -= itemHeight;
            setCurrentItem(current - 1);
        }
        while (offset < -itemHeight / 2f && (cyclic || current < itemsCount() - 1)) {
            offset += itemHeight;
            setCurrentItem(current + 1);
        }
        if (!cyclic && ((current == 0 && offset > 0) || (current == itemsCount() - 1 && offset < 0))) {
            offset = 0;
            if (flinging) {
                scroller.forceFinished(true);
            }
        }
        invalidate();
    }
}
