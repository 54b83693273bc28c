/*
 * Tests the splash screen: while it is open it counts down on screen and then starts MainActivity
 * and finishes. If it is destroyed before the count ends, it starts nothing.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    @Test
    public void countsDownThenOpensHome() {
        AdvertisementActivity splash = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.adver_text);
        // The label has to show one of 3, 2 or 1 seconds left before the jump, so the countdown is
        // really ticking.
        assertTrue(TestSupport.waitFor(() -> text.getText().toString().matches("[123]s后跳转"), 3000));
        assertTrue(TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        // Unlike peek, getNextStartedActivity removes the intent it returns from the shadow's
        // queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(TestSupport.waitFor(splash::isFinishing, 2000));
    }

    @Test
    public void leavingEarlyOpensNothing() {
        // The splash is taken through pause, stop and destroy at once. Waiting four seconds must
        // then show no started activity, so leaving ends the countdown.
        AdvertisementActivity splash = Robolectric.buildActivity(AdvertisementActivity.class).setup().pause().stop().destroy().get();
        // Four seconds is longer than the countdown the first test sees, so a pending jump would
        // have shown up.
        assertFalse(TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 4000));
    }
}
