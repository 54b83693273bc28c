/*
 * Builds a WeelView with one offset row and six items, lays it out in an activity and scrolls it
 * with scrollTo, recording each onSelected call. The reported index counts the offset row, so list
 * item i is reported as i + 1.
 */
package cn.lornelor.broadcast.personview;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sleep-timer wheel reports the middle row, counted with the offset rows, as Mydialog reads it. */
@RunWith(RobolectricTestRunner.class)
public class WeelViewTest {

    @Test
    public void reportsTheRowThatScrollsIntoTheMiddle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeelView wheel = new WeelView(activity, null);
        wheel.setOffset(1);
        wheel.setItems(Arrays.asList("不开启", "15分钟", "30分钟", "45分钟", "60分钟", "90分钟"));
        final List<String> seen = new ArrayList<>();
        wheel.setOnWheelViewListener(new WeelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                seen.add(selectedIndex + " " + item);
            }
        });
        activity.setContentView(wheel);
        shadowOf(Looper.getMainLooper()).idle();
        // The row height is read from the first child of the wheel's inner layout; with offset 1
        // the wheel is three rows tall, one offset row above and one below the middle.
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        assertEquals(3 * row, wheel.getHeight());

        // A two-row scroll puts list item 2 in the middle, reported as index 3.
        wheel.scrollTo(0, 2 * row);          // third item in the middle
        // Five rows less a third is nearer 5 than 4, so the last item is chosen, reported as index
        // 6.
        wheel.scrollTo(0, 5 * row - row / 3); // nearer the last row than the one before
        wheel.scrollTo(0, 20 * row);         // past the end: stays on the last item
        wheel.scrollTo(0, row / 3);          // back near the top: the first item again

        // The scroll past the end adds no entry, since it keeps the last item that is already
        // selected.
        assertEquals(Arrays.asList("3 30分钟", "6 90分钟", "1 不开启"), seen);
    }
}
