/*
 * Drives HorizontalGPSListView with ten 100 by 50 px cells in a 250 px wide window. It checks that
 * only the cells in view are attached, that a slow drag moves the layout by the finger's distance,
 * and that a later tap reports the adapter position under the finger. touch keeps the event
 * timestamps and the main looper clock moving together, so the view's timing logic sees realistic
 * gaps.
 */
package talravex.jan.wetter.osterreich.free.views;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HorizontalGPSListViewTest {

    /**
     * Event time starts at the current uptime and only moves forward as touch adds each delay.
     */
    private long time = SystemClock.uptimeMillis();

    private void touch(HorizontalGPSListView list, int action, float x, long after) {
        time += after;
        // The looper is advanced by the same delay as the timestamp, so callbacks the view posted
        // run as they would on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after));
        // y is 25, the middle of the 50 px row; only x varies between events.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 25, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void showsTheCellsInViewFollowsTheFingerAndReportsATappedCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalGPSListView list = new HorizontalGPSListView(activity);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 10; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                // A convertView passed in by the list is reused instead of creating a new View.
                View cell = convertView != null ? convertView : new View(parent.getContext());
                cell.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return cell;
            }
        });
        int[] tapped = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
        activity.setContentView(list, new ViewGroup.LayoutParams(250, 50));
        shadowOf(Looper.getMainLooper()).idle();
        // At 100 px per cell in a 250 px width, cells start at 0, 100 and 200, so 3 are attached
        // and the third is only half visible.
        assertEquals(3, list.getChildCount());

        // drag 150 px to the left, then rest before lifting so that no fling follows
        touch(list, MotionEvent.ACTION_DOWN, 200, 0);
        touch(list, MotionEvent.ACTION_MOVE, 150, 20);
        touch(list, MotionEvent.ACTION_MOVE, 100, 20);
        touch(list, MotionEvent.ACTION_MOVE, 50, 20);
        touch(list, MotionEvent.ACTION_MOVE, 50, 500);
        touch(list, MotionEvent.ACTION_UP, 50, 20);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging 150 px moves position 0 (0 to 100) fully off screen, so position 1, which
        // started at 100, now starts at 100 - 150 = -50.
        assertEquals(1, list.firstPosition);
        assertEquals(-50, list.getChildAt(0).getLeft());

        // x = 30 falls inside the first child, which spans -50 to 50, so the tap lands on position
        // 1. The one-second idle lets any delayed click delivery run.
        touch(list, MotionEvent.ACTION_DOWN, 30, 500);
        touch(list, MotionEvent.ACTION_UP, 30, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tapped[0]);
    }
}
