/*
 * Drives NetworkActivity on the news channel that Radio.channel101 sets, with PlayerService
 * already playing after setUp. The tests toggle play and pause, set the sleep timer through its
 * wheel dialog and fire the scheduled alarm, and replay yesterday from the WeekFragment day strip.
 * They then seek within that replay, switch back to the live stream, post a comment and open a
 * picture full screen. Playback state is read by reflection on the service's player through Radio,
 * and every asynchronous result is polled with TestSupport.waitFor.
 */
package cn.lornelor.broadcast.radio;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.NetworkActivity;
import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.bean.RecentBusiness;
import cn.lornelor.broadcast.bean.WeekBean;
import cn.lornelor.broadcast.fragment.WeekFragment;
import cn.lornelor.broadcast.personview.PhotoView;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live player: play/pause, sleep timer, replay of another day with seeking, and the comment tab. */
@RunWith(RobolectricTestRunner.class)
public class NetworkActivityTest {
    NetworkActivity activity;
    PlayerService service;

    @Before
    public void setUp() {
        Radio.setUp();
        Radio.channel101();
        activity = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        service = Radio.startService();
    }

    @Test
    public void pausesContinuesAndTheSleepTimerPauses() {
        // Each click flips the player, and its state changes after the click returns, so both
        // directions are waited for.
        activity.findViewById(R.id.posue_player).performClick();
        assertTrue(TestSupport.waitFor(() -> !Radio.playing(service), 3000));
        activity.findViewById(R.id.posue_player).performClick();
        assertTrue(TestSupport.waitFor(() -> Radio.playing(service), 3000));

        activity.findViewById(R.id.click).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup wheel = (ViewGroup) dialog.findViewById(R.id.weel_view);
        // The wheel has no height until it is laid out, and the scroll below is computed from a
        // row's height, so layout is awaited first.
        TestSupport.waitFor(() -> wheel.getHeight() > 0, 2000);
        // The scroll distance is twice the height of one row (the first child of the wheel's first
        // child), which lands on the third entry.
        wheel.scrollTo(0, 2 * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight()); // 30分钟
        // Taken just before confirming, so the measured delay can only come out equal or a little
        // longer than the one the activity asked for.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.textview_confirm).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing(), 2000);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long in = alarm.triggerAtTime - before;
        // 30 minutes is 1,800,000 ms, and the check allows up to 5 s of slack for time spent
        // between before and scheduling; for example, a trigger at before + 1,800,300 passes.
        assertTrue("30 minutes: " + in, in >= 30 * 60_000 && in < 30 * 60_000 + 5_000);
        try {
            // Sending the alarm's PendingIntent runs what the alarm would run, without waiting
            // half an hour.
            alarm.operation.send();
        } catch (Exception e) {
            // send throws a checked exception; wrapping it makes a failed send fail the test.
            throw new AssertionError(e);
        }
        assertTrue("the alarm pauses", TestSupport.waitFor(() -> !Radio.playing(service), 3000));
    }

    @Test
    public void replaysAProgrammeOfAnotherDayAndSeeks() {
        activity.findViewById(R.id.linearLayout_care_01).performClick();
        // The tab click moves the pager to its second page, which holds the programme list.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.network_viewpager)).getCurrentItem());
        ListView programmes = (ListView) activity.findViewById(R.id.tolisten_listview);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(programmes), 5000));

        // 30 days drawn by WeekFragment, oldest first: the last is today, the one before it yesterday
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.week_container) instanceof WeekFragment);
        ViewGroup days = (ViewGroup) activity.findViewById(R.id.weeks_wrap);
        assertEquals(30, days.getChildCount());
        // Today is taken from RecentBusiness.recently(1) and must equal the day tagged on the last
        // child.
        int today = RecentBusiness.getInstance().recently(1).get(0).getDay();
        assertEquals(today, GSON.toObject(days.getChildAt(29).getTag().toString(), WeekBean.class).getDay());
        WeekBean yesterday = GSON.toObject(days.getChildAt(28).getTag().toString(), WeekBean.class);
        // The current adapter is kept so the wait below can tell when yesterday's list has
        // replaced it.
        Object todays = programmes.getAdapter();
        days.getChildAt(28).performClick();
        // All conditions must hold together: a new adapter, a first row starting at midnight, the
        // replay label, and yesterday's date text recoloured to mark it selected.
        assertTrue(TestSupport.waitFor(() -> programmes.getAdapter() != todays && Radio.row(programmes, 0, R.id.text_01).equals("00:00-06:00")
                && Radio.row(programmes, 0, R.id.tolisten).equals("回听")
                && ((TextView) days.getChildAt(28).findViewById(R.id.week_date)).getCurrentTextColor() == 0xFF1BA2FE, 5000));

        Radio.tapRow(programmes, 1);
        // Row 1 starts at 06:00, so the URL is yesterday's midnight plus 6 × 3600 = 21,600
        // seconds.
        assertEquals("http://live.broadcast.example/replay/101/" + (yesterday.getDay() + 6 * 3600) + ".mp3", Radio.app().getUrl());
        // The replay plays as a 600,000 ms stream, and its length is recorded in the Application
        // as getZongshichang.
        assertTrue(TestSupport.waitFor(() -> Radio.playing(service) && Radio.app().getZongshichang() == 600_000, 5000));

        SeekBar seekbar = (SeekBar) activity.findViewById(R.id.seekbar);
        // The seek bar's maximum follows the stream length, so seeking starts only once it reads
        // 600,000.
        assertTrue(TestSupport.waitFor(() -> seekbar.getMax() == 600_000, 3000));
        // The tracking callbacks are called directly around setProgress, the way a drag would call
        // them.
        activity.onStartTrackingTouch(seekbar);
        seekbar.setProgress(240_000);
        TestSupport.waitFor(() -> false, 1500); // the thumb held for over a second
        activity.onStopTrackingTouch(seekbar);
        // After the release the player's position must have jumped to at least the 240,000 ms the
        // thumb was left at.
        assertTrue(TestSupport.waitFor(() -> (Long) Radio.player(service, "getCurrentPosition") >= 240_000, 3000));
        // The duration label shows the full length: 600,000 ms is 10:00.
        assertTrue(TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.music_duration)).getText().toString().equals("10:00"), 3000));

        // FM: the live stream again, under the live programme's title
        activity.findViewById(R.id.imageview_fm).performClick();
        // FM puts the live stream back into the Application and titles it with the live programme
        // channel101 set.
        assertEquals("http://live.broadcast.example/stream/101.mp3", Radio.app().getUrl());
        assertEquals("正在收听：新闻早高峰", ((TextView) activity.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void listsPostsAndShowsCommentPictures() {
        SharePreferenceU sp = SharePreferenceU.getInstance(activity);
        // The login is written after the activity is built but before the send, which is when it
        // is needed.
        sp.write("islogin", "yes");
        sp.write("weibousername", "测试听众");
        ListView comments = (ListView) activity.findViewById(R.id.interaction_listview);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(comments), 5000));
        // The last row is the oldest listed comment, since new ones are drawn at row 0.
        assertEquals("早上好，每天都听新闻广播", Radio.row(comments, comments.getCount() - 1, R.id.comment_context));

        ((EditText) activity.findViewById(R.id.comment_edit)).setText("今天的节目真好");
        activity.findViewById(R.id.comment_send).performClick();
        assertTrue(TestSupport.waitFor(() -> Radio.row(comments, 0, R.id.comment_context).equals("今天的节目真好")
                && Radio.row(comments, 0, R.id.nickname).equals("测试听众"), 5000));

        // a picture in the list opens full screen; back closes it
        PhotoView picture = new PhotoView(activity);
        picture.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        ((ViewGroup) activity.findViewById(R.id.relativeLayout_radio)).addView(picture, 40, 40);
        // Posting EventBusPhotoView with a view on the default bus is what asks the activity to
        // show its full-screen viewer.
        de.greenrobot.event.EventBus.getDefault().post(new cn.lornelor.broadcast.bean.EventBusPhotoView(picture));
        View viewer = activity.findViewById(R.id.parent);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // With the viewer open, the back key hides it instead of leaving the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(TestSupport.waitFor(() -> viewer.getVisibility() == View.GONE, 3000));
    }
}
