/*
 * Tests for the activities list, both as ActiveActivity and as the ActivityFragment tab, served by
 * TestSupport.startServer. Each list has a banner header row and then one row per activity with
 * its state. The News helpers wait for a given row count and scroll a list to its end to load page
 * two.
 */
package cn.lornelor.broadcast.news;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.ActiveActivity;
import cn.lornelor.broadcast.activity.DocActivity;
import cn.lornelor.broadcast.fragment.ActivityFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities: ActiveActivity's banner and list with each activity's state, and the 活动 tab. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * Builds row POSITION afresh from the adapter and returns its state label from R.id.top.
     */
    static String state(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.top)).getText().toString();
    }

    @Test
    public void activitiesShowTheirStateAndPageOn() {
        ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ListView list = (ListView) active.findViewById(R.id.listview);
        // 1 + 3 is the header row plus three activities on the first page.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 3, 5000));
        TextView caption = (TextView) active.findViewById(R.id.text_slider);
        assertTrue(TestSupport.waitFor(() -> "活动焦点：听众见面会报名中".equals(caption.getText().toString()), 5000));
        assertEquals("进行中", state(list, 1));
        assertEquals("报名中", state(list, 2));
        TextView deadline = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item_text02);
        // The countdown is the number of days from today to the deadline plus one. For example, 10
        // days between the two dates gives "11天后报名截止".
        assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2098-01-01")) + 1 + "天后报名截止", deadline.getText().toString());
        assertEquals("已结束", state(list, 3));
        News.scrollToEnd(list);
        // Page two adds two more activities, giving the header plus five.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 + 5, 5000));
    }

    @Test
    public void activityTabOpensAnActivity() {
        ActivityFragment tab = new ActivityFragment();
        android.app.Activity host = TestSupport.host(tab);
        ListView list = News.list(tab, 1 + 3);
        // Position 2 is the second activity. Its click opens DocActivity with the item as a string
        // that holds the activity's link.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("item").contains("http://www.broadcast.example/article/a2.html"));
    }

    @Test
    public void activityTabStoppedTwiceAtTheEndAddsPageTwoOnce() {
        ActivityFragment tab = new ActivityFragment();
        TestSupport.host(tab);
        ListView list = News.list(tab, 1 + 3);
        // Two scrolls to the end before page two arrives must not load it twice.
        News.scrollToEnd(list);
        News.scrollToEnd(list);
        News.list(tab, 1 + 5);
        // A one-second pause, since waitFor never succeeds here, gives any second load time to
        // show up before the count is checked.
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(1 + 5, list.getAdapter().getCount());
    }
}
