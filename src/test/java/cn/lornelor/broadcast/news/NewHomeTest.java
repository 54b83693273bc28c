/*
 * Drives the new home activity under Robolectric and checks what the user sees. Each test starts
 * the server, grants storage permission and builds a fully set-up NewMainActivity. It then acts on
 * the activity through clicks, back key presses or a sticky EventBus event. The checks cover the
 * pager position, tab icons, toasts and the intent the activity starts, and the toast and icon
 * checks go through the shared News helpers.
 */
package cn.lornelor.broadcast.news;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.NewMainActivity;
import cn.lornelor.broadcast.bean.EventBusMainIntentBean;
import cn.lornelor.broadcast.zhang.Application;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new home: the bottom bar switches tabs and icons; back needs two presses, or goes to background while playing. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {
    NewMainActivity home;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Granted before the build, so the creation that setup() runs already sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    static void back(Activity activity) {
        // Down and up are both dispatched, so the press is complete whichever of the two events
        // the activity reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void barSwitchesTabsAndBackTwiceLeaves() {
        // At start only the first tab shows its focused icon, so the home opens on page 0.
        assertEquals(R.drawable.tab1_focus, News.shown(home.findViewById(R.id.tab_01)));
        // Clicking the second bar item moves the pager to index 1 and swaps the icons: tab 2 gains
        // its selected drawable and tab 1 falls back to the plain one.
        home.findViewById(R.id.lin_02).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.newmain_viewpager)).getCurrentItem());
        assertEquals(R.drawable.radio_1, News.shown(home.findViewById(R.id.tab_02)));
        assertEquals(R.drawable.tab1, News.shown(home.findViewById(R.id.tab_01)));

        // The first back only shows the confirm toast and leaves the activity running; the second,
        // sent right after, finishes it.
        back(home);
        assertTrue(News.toastIs("再按一次返回退出河南广播"));
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    /** A tab asked for before the home opens is the one it opens on. */
    @Test
    public void opensOnTheTabAskedFor() {
        // Posted sticky before the build so the activity receives it during creation; index 3 is
        // the fourth page, whose bar icon is tab_04.
        EventBus.getDefault().postSticky(new EventBusMainIntentBean(3));
        try {
            NewMainActivity again = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            assertEquals(3, ((ViewPager) again.findViewById(R.id.newmain_viewpager)).getCurrentItem());
            assertEquals(R.drawable.tab5_focus, News.shown(again.findViewById(R.id.tab_04)));
        } finally {
            // Removed in finally, because a sticky event stays on the default bus and would make
            // later builds open on page 3.
            EventBus.getDefault().removeStickyEvent(EventBusMainIntentBean.class);
        }
    }

    @Test
    public void backWhilePlayingGoesToBackground() {
        ((Application) RuntimeEnvironment.getApplication()).createservice();
        back(home);
        // The started intent is the launcher home, ACTION_MAIN with CATEGORY_HOME, while the
        // activity itself stays alive.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(News.toastIs("河南广播进入后台播放"));
        assertFalse(home.isFinishing());
    }
}
