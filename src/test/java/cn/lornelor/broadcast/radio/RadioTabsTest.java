/*
 * Shows the radio fragments inside a bare AppCompatActivity and taps their rows, checking which
 * player screen each tap starts and the URL it leaves in the Application. network fakes the active
 * connection, because on mobile data a tap first shows a dialog. list waits until a child tab
 * fragment has a view and a filled list; opened takes the next started activity. One test empties
 * every channel's video stream list in the server store and restores it in finally; another builds
 * RadioActivity instead of a bare host.
 */
package cn.lornelor.broadcast.radio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.CNR_PlayerActivity;
import cn.lornelor.broadcast.activity.ListentoTvActivity;
import cn.lornelor.broadcast.activity.NetWorkPlaceActivity;
import cn.lornelor.broadcast.activity.NetworkActivity;
import cn.lornelor.broadcast.activity.RadioActivity;
import cn.lornelor.broadcast.fragment.CNR_RadioFragment;
import cn.lornelor.broadcast.fragment.HenNanRadio;
import cn.lornelor.broadcast.fragment.HuDongFragment;
import cn.lornelor.broadcast.fragment.ListentoTvFragment;
import cn.lornelor.broadcast.fragment.NetworkRadio;
import cn.lornelor.broadcast.fragment.PlaceRadio;
import cn.lornelor.broadcast.fragment.RadioFragment;
import cn.lornelor.broadcast.stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five radio tabs and the interaction tab: each lists its channels and a tap opens the matching player. */
@RunWith(RobolectricTestRunner.class)
public class RadioTabsTest {
    AppCompatActivity host;

    @Before
    public void setUp() {
        Radio.setUp();
        // A plain AppCompatActivity is enough to host the fragments under test.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists when it is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection type decides whether a tap opens the player directly (Wi-Fi) or asks
        // first (mobile).
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private ListView list(Fragment parent, Class<?> tab, int id) {
        // A one-element array, because the lambda can only capture an effectively final variable.
        Fragment[] found = new Fragment[1];
        assertTrue(tab.getSimpleName(), TestSupport.waitFor(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // Fragments whose view is not created yet are skipped; if several match, the last
                // one with a view is used.
                if (f.getClass() == tab && f.getView() != null) found[0] = f;
            }
            return found[0] != null && Radio.listed((ListView) found[0].getView().findViewById(id));
        }, 5000));
        return (ListView) found[0].getView().findViewById(id);
    }

    private String opened() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // Returns null when the tap opened nothing; each call removes the intent it reports.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachTabListsItsChannelsAndOpensTheMatchingPlayer() {
        network(ConnectivityManager.TYPE_WIFI);
        RadioFragment radio = show(new RadioFragment());
        // Parallel arrays sharing index i: the tab button, the list fragment it shows, the player
        // its first row opens, and that channel's stream number.
        int[] tabs = {R.id.henan_radio, R.id.listen_radio, R.id.network_radio, R.id.cnr_radio, R.id.place_radio};
        Class<?>[] lists = {HenNanRadio.class, ListentoTvFragment.class, NetworkRadio.class, CNR_RadioFragment.class, PlaceRadio.class};
        Class<?>[] players = {NetworkActivity.class, ListentoTvActivity.class, NetworkActivity.class, CNR_PlayerActivity.class, NetworkActivity.class};
        String[] streams = {"101", "601", "201", "1001", "301"};
        for (int i = 0; i < tabs.length; i++) {
            radio.getView().findViewById(tabs[i]).performClick();
            // The pager's page matches the tab's index in the arrays.
            assertEquals(i, ((ViewPager) radio.getView().findViewById(R.id.radio_viewpager)).getCurrentItem());
            Radio.tapRow(list(radio, lists[i], R.id.listview), 0);
            assertEquals(players[i].getName(), opened());
            // The tap writes the channel's live stream into the Application before the player
            // opens.
            assertEquals("http://live.broadcast.example/stream/" + streams[i] + ".mp3", Radio.app().getUrl());
        }
        // stations that take no part in interaction open the plain player; one without streams only says so
        radio.getView().findViewById(R.id.network_radio).performClick();
        // Row 1 of the network tab is a station that takes no part in interaction, so it opens
        // NetWorkPlaceActivity.
        Radio.tapRow(list(radio, NetworkRadio.class, R.id.listview), 1);
        assertEquals(NetWorkPlaceActivity.class.getName(), opened());
        radio.getView().findViewById(R.id.place_radio).performClick();
        Radio.tapRow(list(radio, PlaceRadio.class, R.id.listview), 2);
        // Row 2 of the place tab has no streams, so nothing opens and only a toast is shown.
        assertNull(opened());
        assertEquals("暂无播放信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onMobileDataATapAsksFirst() {
        network(ConnectivityManager.TYPE_MOBILE);
        HenNanRadio tab = show(new HenNanRadio());
        ListView channels = (ListView) tab.getView().findViewById(R.id.listview);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(channels), 5000));
        // On mobile data the tap opens nothing until the dialog is confirmed.
        Radio.tapRow(channels, 1);
        assertNull(opened());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRestart2).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing(), 2000);
        assertEquals(NetworkActivity.class.getName(), opened());
        // The confirmed tap on row 1 sets that channel as the target, 102.
        assertEquals(102, Radio.app().getTarget_id());
    }

    @Test
    public void interactionProgrammesOpenTheLivePlayer() {
        HuDongFragment tab = show(new HuDongFragment());
        ListView programmes = (ListView) tab.getView().findViewById(R.id.listview_01);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(programmes), 5000));
        // The interaction tab lists exactly five programmes, with the news channel first.
        assertEquals(5, programmes.getAdapter().getCount());
        assertEquals("新闻广播", Radio.row(programmes, 0, R.id.radio_text));
        Radio.tapRow(programmes, 0);
        assertEquals(NetworkActivity.class.getName(), opened());
        assertEquals("http://img.broadcast.example/tui/channel/101.png", Radio.app().getImageurl());
    }

    /** Channels listed with an empty video stream list open their player with no live video, and none kept from the last channel. */
    @Test
    public void emptyVideoStreamListOpensWithNoLiveVideo() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        List<JsonObject> channels = new ArrayList<>();
        List<JsonElement> videos = new ArrayList<>();
        // The store's channel objects are changed in place; each original list is kept so it can
        // be put back.
        for (JsonElement e : Store.array("radio/channels")) {
            if (e.getAsJsonObject().has("video_streams")) {
                channels.add(e.getAsJsonObject());
                videos.add(e.getAsJsonObject().get("video_streams"));
                e.getAsJsonObject().add("video_streams", new JsonArray());
            }
        }
        Fragment[] tabs = {new HenNanRadio(), new HuDongFragment(), new CNR_RadioFragment(), new PlaceRadio()};
        int[] lists = {R.id.listview, R.id.listview_01, R.id.listview, R.id.listview};
        Class<?>[] players = {NetworkActivity.class, NetworkActivity.class, CNR_PlayerActivity.class, NetworkActivity.class};
        try {
            for (int i = 0; i < tabs.length; i++) {
                ListView list = (ListView) show(tabs[i]).getView().findViewById(lists[i]);
                assertTrue(TestSupport.waitFor(() -> Radio.listed(list), 5000));
                // A video stream is set before each tap, so the check shows that the tap cleared
                // it rather than it having already been empty.
                Radio.app().setVideo_streams("http://live.broadcast.example/stream/201.m3u8");
                Radio.tapRow(list, 0);
                assertEquals(players[i].getName(), opened());
                assertEquals("", Radio.app().getVideo_streams());
            }
        } finally {
            // Restores the original video stream lists so later tests see the unchanged store.
            for (int i = 0; i < channels.size(); i++) channels.get(i).add("video_streams", videos.get(i));
        }
    }

    @Test
    public void radioActivitySwitchesToTheNetworkStations() {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        activity.findViewById(R.id.network_radio).performClick();
        // The network stations tab is the pager's second page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.radio_viewpager)).getCurrentItem());
        assertTrue(TestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The first NetworkRadio fragment with a view decides the result; until its list
                // has rows the wait keeps polling.
                if (f instanceof NetworkRadio && f.getView() != null) return Radio.listed((ListView) f.getView().findViewById(R.id.listview));
            }
            return false;
        }, 5000));
    }
}
