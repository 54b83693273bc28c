/*
 * Exercises the video screens against the stub server, whose stream paths all begin with MEDIA.
 * Each player is built from the intent its list asked to start. What it plays is read from the
 * VideoView shadow, which is how a switch inside a player is seen without a new activity. Several
 * tests race the server: they fire a second scroll stop or pull, or remove the fragment, before an
 * answer arrives, then wait a fixed time and check that rows were not doubled. Rooms altered for a
 * test, and the default time zone, are restored in finally blocks.
 */
package cn.lornelor.broadcast.vod;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.HenanLiveActivity;
import cn.lornelor.broadcast.activity.PortraitPlayerActivity;
import cn.lornelor.broadcast.activity.RecommendActivity;
import cn.lornelor.broadcast.activity.VideoActivity;
import cn.lornelor.broadcast.activity.VideoAlbmActivity;
import cn.lornelor.broadcast.fragment.VideoLiveFragment_01;
import cn.lornelor.broadcast.stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tabs and RecommendActivity's 直播 tab: live rooms and TV channels play, video albums play their videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    static final String MEDIA = "http://live.broadcast.example/media/vod/";

    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * Waits for the pager's page at that index to build its view, then for its list to hold
     * exactly that many rows.
     */
    static ListView page(VideoActivity activity, int index, int rows) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.radio_viewpager);
        return Vod.rows(Vod.page(pager, index), R.id.listview, rows);
    }

    static String playing(android.app.Activity activity) {
        // The shadow returns the path last given to the VideoView, so this checks what was asked
        // to play without any real playback.
        return shadowOf((VideoView) activity.findViewById(R.id.user_videoview)).getVideoPath();
    }

    @Test
    public void liveRoomPlaysAndSwitchesToAReplay() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // 4 live rooms, then channel 11's 2 programmes, then the 2 channels
        Vod.click(page(activity, 0, 8), 0);
        Intent open = Vod.started(activity, PortraitPlayerActivity.class);

        PortraitPlayerActivity player = Robolectric.buildActivity(PortraitPlayerActivity.class, open).setup().get();
        assertEquals(MEDIA + "room1.m3u8", playing(player));
        // header + rooms 2 to 9 and 11: room 10's replay has no video, room 12 is off the air
        ListView replays = Vod.rows(player, R.id.listview_01, 10);
        // Position 0 is the header and rooms 2 to 9 fill positions 1 to 8, so position 5 is room
        // 6.
        Vod.click(replays, 5);
        // The switch may wait for a server answer, so the path is polled for up to 5 s.
        assertTrue(TestSupport.waitFor(() -> (MEDIA + "replay6.mp4").equals(playing(player)), 5000));
        assertEquals("视频直播6", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void recommendLiveTabOpensTheTappedRoom() throws Exception {
        // The controller is kept so RecommendActivity can be paused and resumed around the player,
        // as when the player covers it.
        ActivityController<RecommendActivity> scene = Robolectric.buildActivity(RecommendActivity.class).setup();
        scene.get().findViewById(R.id.recommend_zhibo).performClick();
        // The 直播 tab is page 1 of the recommend pager.
        ListView rooms = Vod.rows(Vod.page((ViewPager) scene.get().findViewById(R.id.recommend_viewpager), 1), R.id.listview_01, 10);
        Vod.click(rooms, 2);
        Intent open = Vod.started(scene.get(), PortraitPlayerActivity.class);
        scene.pause();
        PortraitPlayerActivity player = Robolectric.buildActivity(PortraitPlayerActivity.class, open).setup().get();
        assertEquals(MEDIA + "room2.m3u8", playing(player));
        // another room inside the player switches it there, with no second player
        Vod.click(Vod.rows(player, R.id.listview_01, 10), 2);  // header, room 1, room 3
        assertTrue(TestSupport.waitFor(() -> (MEDIA + "room3.m3u8").equals(playing(player)), 5000));
        // No activity was started from RecommendActivity while the player switched rooms.
        assertNull(shadowOf(scene.get()).getNextStartedActivity());

        scene.resume();
        // Once RecommendActivity is resumed, a tap starts a player again; position 1 is room 1.
        Vod.click(rooms, 1);
        PortraitPlayerActivity again = Robolectric.buildActivity(PortraitPlayerActivity.class, Vod.started(scene.get(), PortraitPlayerActivity.class)).setup().get();
        assertEquals(MEDIA + "room1.m3u8", playing(again));

        // a room the check refuses (taken off the server since it was listed) opens nothing
        JsonObject room4 = Store.array("vod/rooms").get(3).getAsJsonObject();
        // Changing the stored id makes the server's check refuse the fourth room, which sits at
        // position 4 after the header.
        room4.addProperty("live_roomid", "room4-closed");
        try {
            Vod.click(rooms, 4);
            assertTrue(TestSupport.waitFor(() -> "信息获取失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // A refused room shows the toast and records no start, so the next-started query stays
            // null.
            assertNull(shadowOf(scene.get()).getNextStartedActivity());
        } finally {
            // Restored so later tests see room 4 as listed.
            room4.addProperty("live_roomid", "room4");
        }
    }

    @Test
    public void channelPlaysItsTvStream() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The list has no header: rooms at positions 0 to 3, channel 11's programmes at 4 and 5,
        // channels at 6 and 7. Position 7 is therefore the last channel, with stream tv12.
        Vod.click(page(activity, 0, 8), 7);
        Intent open = Vod.started(activity, HenanLiveActivity.class);
        HenanLiveActivity live = Robolectric.buildActivity(HenanLiveActivity.class, open).setup().get();
        assertEquals(MEDIA + "tv12.m3u8", playing(live));
        assertEquals("都市频道", ((TextView) live.findViewById(R.id.video_title)).getText().toString());
        // channel 11's second column under its own name
        Vod.click(page(activity, 0, 8), 5);
        // Each call to started takes the next recorded start, so this is the intent of the second
        // tap.
        HenanLiveActivity column = Robolectric.buildActivity(HenanLiveActivity.class, Vod.started(activity, HenanLiveActivity.class)).setup().get();
        assertEquals("晚间新闻", ((TextView) column.findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void liveListPagesAndDropsWhatCannotPlay() {
        android.support.v4.app.FragmentActivity activity = TestSupport.host(new VideoLiveFragment_01());
        // header + rooms 1 to 9 of page 1: room 10's replay has no video
        ListView list = Vod.rows(activity, R.id.listview_01, 10);
        Vod.scrollToEnd(list);
        // page 2: room 11's replay; room 12 is off the air
        Vod.rows(activity, R.id.listview_01, 11);
    }

    @Test
    public void liveListStoppedTwiceAtTheEndAddsItsNextPageOnce() {
        android.support.v4.app.FragmentActivity activity = TestSupport.host(new VideoLiveFragment_01());
        ListView list = Vod.rows(activity, R.id.listview_01, 10);
        Vod.scrollToEnd(list);
        // a second stop at the end before page 2 answers
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Vod.rows(activity, R.id.listview_01, 11);
        // The condition never holds, so this waits a full second for any duplicate answer; the
        // count must then still be 11.
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void refusedRoomAnsweredAfterTheListIsGone() throws Exception {
        VideoLiveFragment_01 fragment = new VideoLiveFragment_01();
        android.support.v4.app.FragmentActivity activity = TestSupport.host(fragment);
        ListView rooms = Vod.rows(activity, R.id.listview_01, 10);
        JsonObject room4 = Store.array("vod/rooms").get(3).getAsJsonObject();
        room4.addProperty("live_roomid", "room4-closed");
        try {
            Vod.click(rooms, 4);
            // The fragment is removed right after the tap, before the refusal answers, and the
            // toast must still appear once it does.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            assertTrue(TestSupport.waitFor(() -> "信息获取失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            room4.addProperty("live_roomid", "room4");
        }
    }

    @Test
    public void replayListShowsAgainWhenItsViewIsRebuilt() throws Exception {
        // The player gets room 1's JSON as the context extra directly, without going through a
        // list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PortraitPlayerActivity.class)
                .putExtra("context", Store.array("vod/rooms").get(0).toString());
        PortraitPlayerActivity player = Robolectric.buildActivity(PortraitPlayerActivity.class, open).setup().get();
        Vod.rows(player, R.id.listview_01, 10);
        Fragment replays = player.getSupportFragmentManager().findFragmentById(R.id.live_fragment);
        // Detaching destroys the fragment's view and attaching builds a new one; the new list must
        // again reach ten rows.
        player.getSupportFragmentManager().beginTransaction().detach(replays).commitNow();
        player.getSupportFragmentManager().beginTransaction().attach(replays).commitNow();
        Vod.rows(player, R.id.listview_01, 10);
    }

    @Test
    public void twoPullsInFlightListEachRowOnce() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = page(activity, 0, 8);
        View wave = Vod.page((ViewPager) activity.findViewById(R.id.radio_viewpager), 0).findViewById(R.id.wave);
        // Two pulls go out before either answers. After a second the list must hold 8 rows, not
        // 16.
        Vod.pull(wave);
        Vod.pull(wave);
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    public void allDayColumnIsLiveWhereTheLocalDateIsNotGreenwichs() {
        // a zone where it is now 01:xx (east of Greenwich) or 22:xx the day before (west)
        int hour = (int) (System.currentTimeMillis() / 3600_000 % 24);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(hour >= 11 ? "GMT+" + (25 - hour) : "GMT-" + (hour + 2)));
        try {
            VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
            ListView list = page(activity, 0, 8);
            // row 4: channel 11's column on the air from 00:00 to 23:59
            ImageView state = (ImageView) list.getAdapter().getView(4, null, list).findViewById(R.id.imageview_03);
            // Compares the resource id the drawable was created from, which shows which state icon
            // the row chose.
            assertEquals(R.drawable.zhibozhong, shadowOf(state.getDrawable()).getCreatedFromResId());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void albumPlaysItsVideos() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        activity.findViewById(R.id.place_radio).performClick();
        // The place_radio button moves the pager to page 1, which lists four albums; position 0 is
        // the first.
        Vod.click(page(activity, 1, 4), 0);
        Intent open = Vod.started(activity, VideoAlbmActivity.class);
        VideoAlbmActivity album = Robolectric.buildActivity(VideoAlbmActivity.class, open).setup().get();
        assertEquals(MEDIA + "album1_1.mp4", playing(album));
        Vod.click(Vod.rows(album, R.id.listview, 3), 1);
        // Tapping row 1 switches the same activity to the album's second video, with no new
        // intent.
        assertEquals(MEDIA + "album1_2.mp4", playing(album));
    }
}
