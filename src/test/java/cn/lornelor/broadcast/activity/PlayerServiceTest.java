/*
 * Tests the player service through the Application. setUrl and createservice produce a service
 * start intent, and the test builds PlayerService from it with Robolectric, because nothing runs
 * the service by itself. playerpause toggles playback, and getPosue reads 1 while paused and 0
 * while playing. A second start command must replace the player, and destroying the service must
 * stop it and give up audio focus.
 */
package cn.lornelor.broadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.zhang.Application;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // createservice only records the start under Robolectric, so the test takes that intent
        // and creates the service from it itself.
        Intent started = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1 are passed, as for a first start.
        PlayerService service = Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1).get();
        // mediaPlayer1 is set and starts playing asynchronously, so both are waited on.
        assertTrue(TestSupport.waitFor(() -> service.mediaPlayer1 != null && service.mediaPlayer1.isPlaying(), 5000));

        app.playerpause();
        assertTrue(TestSupport.waitFor(() -> !service.mediaPlayer1.isPlaying(), 5000));
        // Posue follows each toggle: 1 after the first call, 0 again after the second.
        assertEquals(1, app.getPosue());

        app.playerpause();
        assertTrue(TestSupport.waitFor(() -> service.mediaPlayer1.isPlaying(), 5000));
        assertEquals(0, app.getPosue());
    }

    @Test
    public void aNewStartStopsTheOldPlayerAndDestroyStopsTheLast() {
        TestSupport.startServer();
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.setUrl("http://live.broadcast.example/stream/1.mp3");
        app.createservice();
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        PlayerService service = controller.get();
        assertTrue(TestSupport.waitFor(() -> service.mediaPlayer1 != null && service.mediaPlayer1.isPlaying(), 5000));
        // The first player is kept to check that the new start stops it.
        IjkMediaPlayer first = service.mediaPlayer1;

        // A second start command with id 2 must leave a new player playing, and the old one must
        // be stopped.
        controller.startCommand(0, 2);
        assertTrue(TestSupport.waitFor(() -> service.mediaPlayer1.isPlaying(), 5000));
        assertFalse(first.isPlaying());

        controller.destroy();
        assertFalse(service.mediaPlayer1.isPlaying());
        // The service itself is the focus listener that destroy hands back to the AudioManager.
        assertEquals(service, shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
    }
}
