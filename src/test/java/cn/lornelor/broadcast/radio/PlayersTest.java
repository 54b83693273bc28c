/*
 * Covers the remaining player screens on the channel that Radio.channel101 sets, plus
 * MediaPlayService. Where a screen is expected to request PlayerService, Radio.startService runs
 * that request and fails unless the service plays. One test leaves sticky EventBus events before
 * building several screens and fails on any subscriber error that EventBus logs. MediaPlayService
 * is driven through a ServiceController, with a MediaInfoProvider that delays preparation and the
 * main looper's clock advanced to the end of the stream.
 */
package cn.lornelor.broadcast.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.CommentActivity;
import cn.lornelor.broadcast.activity.ListentoTvActivity;
import cn.lornelor.broadcast.activity.MediaPlayService;
import cn.lornelor.broadcast.activity.NetWorkPlaceActivity;
import cn.lornelor.broadcast.activity.NetworkActivity;
import cn.lornelor.broadcast.activity.PlayerActivity;
import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.activity.ProgramActivity;
import cn.lornelor.broadcast.bean.EventBusContinue;
import cn.lornelor.broadcast.bean.EventBusPlayBean;
import cn.lornelor.broadcast.bean.NetworkIntentBean;
import cn.lornelor.broadcast.bean.ProgramBean;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other player screens open on the channel a tap chose and play it; MediaPlayService plays too. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Before
    public void setUp() {
        Radio.setUp();
        Radio.channel101();
    }

    @Test
    public void listenToTvPlaysAndPauses() {
        // The URL is set before the activity is built, so the screen opens on this stream instead
        // of channel101's.
        Radio.app().setUrl("http://live.broadcast.example/stream/601.mp3");
        Activity activity = Robolectric.buildActivity(ListentoTvActivity.class).setup().get();
        PlayerService service = Radio.startService();
        // Since startService has already waited for playback, a single click on this layout must
        // pause it.
        activity.findViewById(R.id.relativeLayout_5).performClick();
        assertTrue(TestSupport.waitFor(() -> !Radio.playing(service), 3000));
    }

    @Test
    public void networkPlacePlays() {
        Activity activity = Robolectric.buildActivity(NetWorkPlaceActivity.class).setup().get();
        assertEquals("新闻广播", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        // startService itself asserts that the screen requested the player service and that it
        // plays.
        Radio.startService();
    }

    @Test
    public void screensOpenAfterStickyEvents() {
        // left by playback and by the other screens before a player screen opens
        EventBus.getDefault().postSticky(new EventBusPlayBean(1));
        EventBus.getDefault().postSticky(new EventBusContinue(1));
        EventBus.getDefault().postSticky(new ProgramBean());
        EventBus.getDefault().postSticky(new NetworkIntentBean(1));
        try {
            Robolectric.buildActivity(ListentoTvActivity.class).setup();
            Robolectric.buildActivity(NetWorkPlaceActivity.class).setup();
            Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup();
            Activity network = Robolectric.buildActivity(NetworkActivity.class).setup().get();
            assertEquals(1, ((ViewPager) network.findViewById(R.id.network_viewpager)).getCurrentItem());
            // EventBus logs a subscriber's exception under its own tag at error level; any such
            // entry fails the test.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventBus.TAG)) {
                assertNotEquals("a subscriber failed: " + item.msg, Log.ERROR, item.type);
            }
        } finally {
            // The default bus is a process-wide singleton, so the sticky events are removed even
            // on failure to keep them out of later tests.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void playerPlaysItsStreamAndOpensTheComments() {
        Radio.app().setPlay_live(1);
        // The stream and image extras tell PlayerActivity what to play; the image is deliberately
        // empty.
        Intent intent = new Intent().putExtra("stream", "http://live.broadcast.example/replay/101/0.mp3").putExtra("image", "");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        PlayerService service = Radio.startService();
        assertEquals("http://live.broadcast.example/replay/101/0.mp3", Radio.app().getUrl());

        // the thumb held by a finger for over a second, then let go
        SeekBar bar = (SeekBar) activity.findViewById(R.id.progressbar);
        // The bar's maximum follows the 600,000 ms stream length, so it is waited for before
        // seeking.
        assertTrue(TestSupport.waitFor(() -> bar.getMax() == 600_000, 3000));
        // The bar is marked pressed, as a finger would leave it, before the tracking callbacks are
        // called.
        bar.setPressed(true);
        activity.onStartTrackingTouch(bar);
        bar.setProgress(240_000);
        TestSupport.waitFor(() -> false, 1500);
        activity.onStopTrackingTouch(bar);
        assertTrue(TestSupport.waitFor(() -> (Long) Radio.player(service, "getCurrentPosition") >= 240_000, 3000));

        activity.findViewById(R.id.the_comment).performClick();
        // follow builds whichever screen the comment button started, passing its intent on.
        Activity comments = Radio.follow(activity);
        assertEquals(CommentActivity.class, comments.getClass());
        assertEquals("新闻广播", ((TextView) comments.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) comments.findViewById(R.id.interaction_listview);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(list), 5000));
    }

    @Test
    public void programScreenOpensAndMediaPlayServicePlays() {
        assertNotNull(Robolectric.buildActivity(ProgramActivity.class).setup().get());
        // a slow network: the stream takes a second to prepare, and the start does not wait for it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 1000));
        ServiceController<MediaPlayService> controller = Robolectric.buildService(MediaPlayService.class).create().startCommand(0, 1);
        MediaPlayService service = controller.get();
        // Not playing right after startCommand shows that the start returned without waiting for
        // preparation.
        assertFalse(Radio.playing(service));
        assertTrue(TestSupport.waitFor(() -> Radio.playing(service), 3000));

        // played to the end, it plays again on the next start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(Radio.playing(service));
        // A second start command (id 2) must start playback again after the stream has ended.
        controller.startCommand(0, 2);
        assertTrue(TestSupport.waitFor(() -> Radio.playing(service), 3000));
    }
}
