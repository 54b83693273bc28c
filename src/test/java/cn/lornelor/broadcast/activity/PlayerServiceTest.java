package cn.lornelor.broadcast.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.zhang.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    @Test
    public void createserviceplaysTheUrlAndPlayerpauseTogglesIt() {
        TestSupport.startServer();
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.setUrl("http://live.broadcast.example/stream/1.mp3");
        app.createservice();
        Intent started = shadowOf(app).getNextStartedService();
        PlayerService service = Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1).get();
        assertTrue(TestSupport.waitFor(() -> service.mediaPlayer1 != null && service.mediaPlayer1.isPlaying(), 5000));

        app.playerpause();
        assertTrue(TestSupport.waitFor(() -> !service.mediaPlayer1.isPlaying(), 5000));
        assertEquals(1, app.getPosue());

        app.playerpause();
        assertTrue(TestSupport.waitFor(() -> service.mediaPlayer1.isPlaying(), 5000));
        assertEquals(0, app.getPosue());
    }
}
