/*
 * Helpers shared by the radio tests. channel101 writes the now-playing state into the Robolectric
 * Application, and startService and follow turn the service or activity intents the app recorded
 * into running components. playing and player reach the service's private player field by
 * reflection and return null when there is none yet. row and tapRow render rows straight from a
 * ListView's adapter, so they work without the list ever being drawn.
 */
package cn.lornelor.broadcast.radio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.zhang.Application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the radio tests share: the channel a tap hands to the players, and the player service run by the host. */
final class Radio {
    private Radio() {
    }

    /** The stand-in server. */
    static void setUp() {
        TestSupport.startServer();
    }

    static Application app() {
        // The cast expects the application Robolectric created to be the app's own Application
        // class.
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** Sets the now-playing state as a tap on the news channel (101, stub data) does. */
    static void channel101() {
        Application app = app();
        app.setTarget_id(101);
        app.setThe_name("新闻广播");
        app.setDescription("新闻早高峰");
        app.setLive_title("新闻早高峰");
        app.setCompere("李明");
        app.setTel("4000-000-101");
        app.setImageurl("http://img.broadcast.example/tui/channel/101.png");
        app.setLiveurl("http://live.broadcast.example/stream/101.mp3");
        app.setUrl("http://live.broadcast.example/stream/101.mp3");
        // Emptied so no video stream is carried over from an earlier channel.
        app.setVideo_streams("");
    }

    /** Opens the activity the last tap started. */
    static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call follows one screen
        // opening.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("a screen was opened", next != null);
        try {
            // The screen class is loaded from the intent's component name and built with that
            // intent, so its extras reach it.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the PlayerService the app asked for (the host starts no service itself) and waits until it plays. */
    static PlayerService startService() {
        // The recorded service intent is removed as it is read, and building the service with it
        // passes the app's extras through.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue("the player service was started", intent != null);
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        PlayerService service = controller.get();
        assertTrue("plays", TestSupport.waitFor(() -> playing(service), 5000));
        return service;
    }

    static boolean playing(Object service) {
        // Boolean.TRUE.equals makes a missing player, which gives null, count as not playing.
        return Boolean.TRUE.equals(player(service, "isPlaying"));
    }

    /** Calls METHOD of the service's player (PlayerService.mediaPlayer1, MediaPlayService.player); null before it exists. */
    static Object player(Object service, String method) {
        try {
            // The field is picked by type: mediaPlayer1 on a PlayerService, and player on anything
            // else.
            Field field = service.getClass().getDeclaredField(service instanceof PlayerService ? "mediaPlayer1" : "player");
            field.setAccessible(true);
            Object player = field.get(service);
            // getMethod finds only public methods taking no arguments; the result is the method's
            // boxed return value.
            return player == null ? null : player.getClass().getMethod(method).invoke(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean listed(ListView list) {
        return list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    /** The text of view ID in row POSITION as the list's adapter draws it. */
    static String row(ListView list, int position, int id) {
        // Returns an empty string when there is no adapter or no such row yet, so waitFor
        // conditions simply stay false until the data arrives.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) return "";
        // getView with no view to reuse inflates a fresh row from the adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void tapRow(ListView list, int position) {
        // The list is measured at a width of exactly 1080 and a height of at most 1920 so it has a
        // size before the click; the position is passed as the row id too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
