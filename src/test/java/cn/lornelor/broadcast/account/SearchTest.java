/*
 * Tests for the search screen. A typed word sent with the keyboard's search action fills three
 * lists: anchors, programmes and albums. Each list starts with a header row and ends with a "more"
 * row. The static helpers search, tap, enter and rows drive SousuoActivity. Acc.follow then takes
 * the activity a click started and opens it, so the next screen's content can be read. Separate
 * tests cover the album list paging through SSZJActivity and a search with empty text.
 */
package cn.lornelor.broadcast.account;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.AnchorActivity;
import cn.lornelor.broadcast.activity.DPZJActivity;
import cn.lornelor.broadcast.activity.DPplayerActivity;
import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.activity.SSSYActivity;
import cn.lornelor.broadcast.activity.SSZBActivity;
import cn.lornelor.broadcast.activity.SSZJActivity;
import cn.lornelor.broadcast.activity.SousuoActivity;
import cn.lornelor.broadcast.zhang.Application;

import static cn.lornelor.broadcast.account.Acc.follow;
import static cn.lornelor.broadcast.account.Acc.start;
import static cn.lornelor.broadcast.account.Acc.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E21: search by the typed text, three lists with "more", each row and "more" opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Acc.setUp();
    }

    /**
     * Types TEXT, fires the editor's search action and waits up to five seconds for the anchors
     * list to get an adapter, because results come back asynchronously. It then checks that the
     * result area is shown.
     */
    static SousuoActivity search(String text) {
        SousuoActivity screen = start(SousuoActivity.class);
        EditText box = (EditText) screen.findViewById(R.id.edittext);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView anchors = (ListView) screen.findViewById(R.id.listview_01);
        assertTrue(TestSupport.waitFor(() -> anchors.getAdapter() != null, 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listview).getVisibility());
        return screen;
    }

    /** Taps row POSITION of list ID (header and footer count as rows). */
    static void tap(SousuoActivity screen, int id, int position) {
        ListView list = (ListView) screen.findViewById(id);
        // The row comes from the adapter as a fresh view, not from what is on screen, so the test
        // works whatever the list has laid out.
        View row = list.getAdapter().getView(position, null, list);
        // The last position is the "more" row, which is clicked as a view itself. Every other row
        // goes through the list's item-click path with id 0.
        if (position == list.getAdapter().getCount() - 1) {
            row.performClick();
        } else {
            list.performItemClick(row, position, 0);
        }
    }

    /** Moves the keys' focus into list ID and presses enter. */
    static void enter(SousuoActivity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        // The list must hold focus before the key events, or ENTER would go to whatever view has
        // focus.
        list.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static int rows(int id, SousuoActivity screen) {
        return ((ListView) screen.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void searchOpensRowsAndMore() {
        SousuoActivity screen = search("新闻");
        // header + matches (at most 3 of each kind) + "more"
        assertEquals(3, rows(R.id.listview_01, screen));
        // Five is the header, three programme matches and "more"; the anchors list above has only
        // one match, giving 3.
        assertEquals(5, rows(R.id.listview_02, screen));
        assertEquals(5, rows(R.id.listview_03, screen));

        // Position 1 is the first match after the header.
        tap(screen, R.id.listview_01, 1);
        assertEquals("林晓", text(follow(screen, AnchorActivity.class), R.id.zj_title));
        tap(screen, R.id.listview_03, 1);
        assertEquals("新闻专辑1", text(follow(screen, DPZJActivity.class), R.id.zj_title));
        // Position 2 is the second programme. Its screen starts asynchronously, hence the wait
        // before following it.
        tap(screen, R.id.listview_02, 2);
        assertTrue(TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        DPplayerActivity player = follow(screen, DPplayerActivity.class);
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Opening a programme stores the player's state on the Application: the play_live value 5,
        // the host name, the sound URL. It also starts PlayerService, whose component is checked
        // last.
        assertEquals(5, app.getPlay_live());
        assertEquals("陈静", app.getCompere());
        assertEquals("新闻专辑1 第2期", text(player, R.id.the_name));
        assertEquals("http://img.broadcast.example/media/vod/sound2.mp3", app.getUrl());
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // with keys, a list's first stop is its first result, not its title
        enter(screen, R.id.listview_01);
        assertEquals("林晓", text(follow(screen, AnchorActivity.class), R.id.zj_title));
        enter(screen, R.id.listview_03);
        assertEquals("新闻专辑1", text(follow(screen, DPZJActivity.class), R.id.zj_title));

        // The anchors list has 3 rows, so position 2 is its "more" row and opens the full anchor
        // list.
        tap(screen, R.id.listview_01, 2);
        assertEquals("林晓", ProfileTest.row(follow(screen, SSZBActivity.class), 1, 0, R.id.name));
        // Position 4 is the last of 5 rows, the programmes list's "more".
        tap(screen, R.id.listview_02, 4);
        assertEquals("新闻专辑1 第1期", ProfileTest.row(follow(screen, SSSYActivity.class), 10, 0, R.id.name));
        tap(screen, R.id.listview_03, 4);
        // The albums "more" passes the typed word under the extra "key", which SSZJActivity uses
        // for its own search.
        assertEquals("新闻", shadowOf(screen).peekNextStartedActivity().getStringExtra("key"));
        follow(screen, SSZJActivity.class);
    }

    /** The full list loads its next page when it comes to rest on its last row, and stops after the last page. */
    @Test
    public void moreListPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZJActivity.class).putExtra("key", "新闻");
        // Built directly with the "key" extra, as the search screen's "more" would start it.
        SSZJActivity albums = Robolectric.buildActivity(SSZJActivity.class, intent).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.listview);
        // The first page holds 10 albums.
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 10, 5000));
        // Two rounds: the first one loads a second page, taking the count from 10 to 12. The
        // second one finds no further page, so the count must stay 12.
        for (int i = 0; i < 2; i++) {
            list.setSelection(list.getCount() - 1);
            TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1, 1000);
            // Robolectric never reports a scroll state of its own, so the list's listener is
            // called with IDLE by hand once the last row is visible.
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // A condition that is never true makes waitFor a plain 500 ms pause, giving any page
            // load time to finish.
            TestSupport.waitFor(() -> false, 500);
            assertEquals(12, list.getCount());
        }
        albums.findViewById(R.id.back).performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void emptySearchShowsNothing() {
        // Empty text still runs the search and sets adapters, but every list must then be empty,
        // without even a header or "more" row.
        SousuoActivity screen = search("");
        for (int id : new int[]{R.id.listview_01, R.id.listview_02, R.id.listview_03}) {
            assertEquals(0, rows(id, screen));
        }
    }
}
