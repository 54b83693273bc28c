/*
 * Drives CNR_PlayerActivity against the test server. setUp writes the chosen channel (1001) and a
 * logged-in user name into the shared Application, builds the activity, then runs the
 * PlayerService that the activity requested through Radio.startService, which fails unless it
 * plays. Each test clicks a layout to open a pop-up and reads that pop-up's content view from the
 * latest popup window. Its list adapters are filled asynchronously, so every check polls with
 * TestSupport.waitFor. The replay test builds the expected URL from the clicked day's midnight;
 * the comment tests check text, emoji and picture posts landing at the top of the list and in the
 * server's comment store.
 */
package cn.lornelor.broadcast.radio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.CNR_PlayerActivity;
import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.bean.WeekBean;
import cn.lornelor.broadcast.stubserver.Store;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The national channel player: replay by day from the programme pop-up, and the comment pop-up (text, emoji, pictures). */
@RunWith(RobolectricTestRunner.class)
public class CnrPlayerTest {
    CNR_PlayerActivity activity;
    PlayerService service;

    @Before
    public void setUp() {
        Radio.setUp();
        Application app = Radio.app();
        // The now-playing values are written before buildActivity, so the activity starts from
        // this channel rather than from whatever the Application held before.
        app.setTarget_id(1001);
        app.setThe_name("中国之声");
        app.setImageurl("http://img.broadcast.example/tui/channel/1001.png");
        app.setUrl("http://live.broadcast.example/stream/1001.mp3");
        // The login flag lets the send buttons post, and the name written here is what the posted
        // row's nickname column is later expected to show.
        SharePreferenceU.getInstance(app).write("islogin", "yes");
        SharePreferenceU.getInstance(app).write("weibousername", "央广听众");
        activity = Robolectric.buildActivity(CNR_PlayerActivity.class).setup().get();
        // This has to follow the activity build: startService takes the next service intent the
        // app recorded and fails if none was started.
        service = Radio.startService();
    }

    @Test
    public void replaysAProgrammeOfAnEarlierDay() {
        activity.findViewById(R.id.relativeLayout_05).performClick();
        // The click has just opened this pop-up, so the latest popup window is it; all later
        // lookups search its content view, not the activity.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView programmes = (ListView) popup.findViewById(R.id.tolisten_listview);
        // today's programmes, their times counted from today's midnight
        assertTrue(TestSupport.waitFor(() -> Radio.row(programmes, 1, R.id.text_01).equals("07:00-09:00"), 5000));

        // The day's tag is a WeekBean serialised as JSON; its day value is read before the click
        // because the expected replay URL is built from it.
        View day = ((ViewGroup) popup.findViewById(R.id.weeks_wrap)).getChildAt(27);
        int midnight = GSON.toObject(day.getTag().toString(), WeekBean.class).getDay();
        day.performClick();
        // Row 5 showing the replay label is the sign that the list now holds the earlier day
        // instead of today.
        assertTrue(TestSupport.waitFor(() -> Radio.row(programmes, 5, R.id.tolisten).equals("回听"), 5000));
        assertEquals("新闻纵横", Radio.row(programmes, 1, R.id.text_02));

        Radio.tapRow(programmes, 1);
        // The replay file name is that day's midnight in seconds plus 7 hours, matching row 1's
        // 07:00 start; for a midnight of 1,700,000,000 it would end in 1700025200.mp3.
        assertEquals("http://live.broadcast.example/replay/1001/" + (midnight + 7 * 3600) + ".mp3", Radio.app().getUrl());
        assertTrue(TestSupport.waitFor(() -> Radio.playing(service), 5000));
    }

    @Test
    public void readsAndPostsCommentsWithEmoji() {
        activity.findViewById(R.id.relativeLayout_04).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView comments = (ListView) popup.findViewById(R.id.pinglun_listview);
        // Comments arrive asynchronously; the emoji and send buttons are only exercised once the
        // list has rows.
        assertTrue(TestSupport.waitFor(() -> Radio.listed(comments), 5000));

        popup.findViewById(R.id.biaoqingbutton).performClick();
        // The emoji panel is filled after the click, so image_01 can be missing for a moment and
        // is waited for before being clicked.
        assertTrue(TestSupport.waitFor(() -> popup.findViewById(R.id.image_01) != null, 3000));
        popup.findViewById(R.id.image_01).performClick();
        EditText box = (EditText) popup.findViewById(R.id.edit_text);
        box.append("新闻很及时");
        // The emoji goes in as a bracketed text token ahead of the typed text, and that combined
        // string is what gets posted.
        assertEquals("[顶]新闻很及时", box.getText().toString());
        popup.findViewById(R.id.button_send).performClick();
        // A new comment is drawn at row 0, newest first, carrying the user name written in setUp.
        assertTrue(TestSupport.waitFor(() -> Radio.row(comments, 0, R.id.comment_context).equals("[顶]新闻很及时")
                && Radio.row(comments, 0, R.id.nickname).equals("央广听众"), 5000));
        // The input box is emptied once the post has gone out.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void postsPictureCommentsFromTheAlbumAndTheCamera() throws Exception {
        activity.findViewById(R.id.relativeLayout_04).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView comments = (ListView) popup.findViewById(R.id.pinglun_listview);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(comments), 5000));
        // This opens the panel holding the album and camera buttons; the stored count is taken
        // before any picture is sent, so both later checks compare against it.
        popup.findViewById(R.id.jia_gengduo).performClick();
        int stored = Store.array("radio/comments").size();

        popup.findViewById(R.id.pinglun_xiangce).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled result with no data intent must not upload anything.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A condition that is never true makes waitFor simply wait 500 ms, giving a stray upload
        // time to show up before the count is compared.
        TestSupport.waitFor(() -> false, 500);
        assertEquals("a cancelled pick sends nothing", stored, Store.array("radio/comments").size());

        File picked = new File(activity.getCacheDir(), "picked.jpg");
        // jpeg closes the stream itself, so the file is complete before its URI is handed back as
        // the album result.
        jpeg(new FileOutputStream(picked));
        popup.findViewById(R.id.pinglun_xiangce).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // A picture comment's text is the server's photo address, which starts with PHOTO.
        assertTrue(TestSupport.waitFor(() -> Radio.row(comments, 0, R.id.comment_context).startsWith(PHOTO), 5000));
        assertEquals(View.VISIBLE, comments.getAdapter().getView(0, null, comments).findViewById(R.id.comment_photo).getVisibility());

        popup.findViewById(R.id.pinglun_paizhao).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write through a content URI; the test then writes head.jpg at the
        // external storage root, where the activity is expected to read it back after RESULT_OK
        // with no data intent.
        assertEquals("content://cn.lornelor.broadcast.fileprovider/apk/head.jpg", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        Environment.getExternalStorageDirectory().mkdirs();
        jpeg(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
        // The album post is remembered so the check below can confirm that the camera post pushed
        // it down to row 1.
        String first = Radio.row(comments, 0, R.id.comment_context);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(TestSupport.waitFor(() -> Radio.row(comments, 1, R.id.comment_context).equals(first)
                && Radio.row(comments, 0, R.id.comment_context).startsWith(PHOTO), 5000));
        // Exactly two entries are added to the store: one for the album picture and one for the
        // camera picture.
        assertEquals(stored + 2, Store.array("radio/comments").size());
    }

    /**
     * Prefix of the addresses the server gives uploaded comment pictures.
     */
    static final String PHOTO = "http://hudong.broadcast.example/api/comment/photo/";

    /** A small picture, as the album or the camera would hand back. */
    static void jpeg(OutputStream out) throws Exception {
        // try-with-resources closes the caller's stream even if compress throws.
        try (OutputStream o = out) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}
