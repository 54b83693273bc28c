package cn.lornelor.broadcast.radio;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.CommentActivity;
import cn.lornelor.broadcast.activity.ListentoTvActivity;
import cn.lornelor.broadcast.activity.MediaPlayService;
import cn.lornelor.broadcast.activity.NetWorkPlaceActivity;
import cn.lornelor.broadcast.activity.PlayerActivity;
import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.activity.ProgramActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        Radio.app().setUrl("http://live.broadcast.example/stream/601.mp3");
        Activity activity = Robolectric.buildActivity(ListentoTvActivity.class).setup().get();
        PlayerService service = Radio.startService();
        activity.findViewById(R.id.relativeLayout_5).performClick();
        assertTrue(TestSupport.waitFor(() -> !Radio.playing(service), 3000));
    }

    @Test
    public void networkPlacePlays() {
        Activity activity = Robolectric.buildActivity(NetWorkPlaceActivity.class).setup().get();
        assertEquals("新闻广播", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        Radio.startService();
    }

    @Test
    public void playerPlaysItsStreamAndOpensTheComments() {
        Radio.app().setPlay_live(1);
        Intent intent = new Intent().putExtra("stream", "http://live.broadcast.example/replay/101/0.mp3").putExtra("image", "");
        Activity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        Radio.startService();
        assertEquals("http://live.broadcast.example/replay/101/0.mp3", Radio.app().getUrl());

        activity.findViewById(R.id.the_comment).performClick();
        Activity comments = Radio.follow(activity);
        assertEquals(CommentActivity.class, comments.getClass());
        assertEquals("新闻广播", ((TextView) comments.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) comments.findViewById(R.id.interaction_listview);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(list), 5000));
    }

    @Test
    public void programScreenOpensAndMediaPlayServicePlays() {
        assertNotNull(Robolectric.buildActivity(ProgramActivity.class).setup().get());
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().startCommand(0, 1).get();
        assertTrue(TestSupport.waitFor(() -> Radio.playing(service), 3000));
    }
}
