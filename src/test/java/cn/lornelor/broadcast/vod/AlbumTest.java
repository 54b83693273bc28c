/*
 * Drives one screen-to-screen path against the stub server. A fragment hosted in a bare activity
 * lists albums, and a tap records an intent. The test builds each next activity by hand from that
 * intent, since Robolectric only records started activities. The last checks read the Application
 * object that PlayerActivity fills before it asks for the service.
 */
package cn.lornelor.broadcast.vod;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.DPZJActivity;
import cn.lornelor.broadcast.activity.PlayerActivity;
import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.fragment.XWFragment;
import cn.lornelor.broadcast.zhang.Application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** News albums → the album's sounds → a tap plays the sound through PlayerActivity and PlayerService. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void server() {
        // Each screen below waits for rows that come from server answers, so the server must be up
        // before any screen is built.
        TestSupport.startServer();
    }

    @Test
    public void albumOpensAndPlays() {
        FragmentActivity activity = TestSupport.host(new XWFragment());
        ListView albums = Vod.rows(activity, R.id.podcostson_listview, 11);  // header + first page of 10
        // Position 0 is the header, so position 3 is the third album, the one whose title is
        // checked on the next screen.
        Vod.click(albums, 3);
        Intent open = Vod.started(activity, DPZJActivity.class);

        // setup() takes the activity through create, start and resume, so its views are filled in
        // before they are read.
        DPZJActivity album = Robolectric.buildActivity(DPZJActivity.class, open).setup().get();
        assertEquals("新闻专辑3", ((TextView) album.findViewById(R.id.zj_title)).getText().toString());
        Vod.click(Vod.rows(album, R.id.listview, 2), 1);
        Intent play = Vod.started(album, PlayerActivity.class);
        assertEquals("http://img.broadcast.example/media/vod/sound6.mp3", play.getStringExtra("stream"));

        Robolectric.buildActivity(PlayerActivity.class, play).setup();
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertEquals("http://img.broadcast.example/media/vod/sound6.mp3", app.getUrl());
        assertEquals(2, app.getPlay_live());
        assertEquals("its comments are the sound's", 6, app.getTarget_id());
        // The service is only recorded as started, never run, so its class name is all that can be
        // checked.
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
