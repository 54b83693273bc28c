/*
 * Tests of the logged-in page and the screens it opens, run against the local server. Each test
 * logs in as its own user, or sets id directly. It then taps a row, follows the started activity,
 * and reads list rows or labels through row and Acc. followsAddEachPageOnce grows the server's
 * follow data in place and trims it back afterwards, because Store data lasts for the whole run.
 */
package cn.lornelor.broadcast.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.AlreadyLoginActivity;
import cn.lornelor.broadcast.activity.FSActivity;
import cn.lornelor.broadcast.activity.PersoninformationActivity;
import cn.lornelor.broadcast.activity.ShouChangActivity;
import cn.lornelor.broadcast.activity.UserfeedbackActivity;
import cn.lornelor.broadcast.activity.SynopsisActivity;
import cn.lornelor.broadcast.activity.XiaoxiActivity;
import cn.lornelor.broadcast.fragment.GuanzuActivity;
import cn.lornelor.broadcast.stubserver.AccountRoutes;
import cn.lornelor.broadcast.stubserver.Store;

import static cn.lornelor.broadcast.account.Acc.click;
import static cn.lornelor.broadcast.account.Acc.follow;
import static cn.lornelor.broadcast.account.Acc.login;
import static cn.lornelor.broadcast.account.Acc.sp;
import static cn.lornelor.broadcast.account.Acc.start;
import static cn.lornelor.broadcast.account.Acc.text;
import static cn.lornelor.broadcast.account.Acc.toast;
import static cn.lornelor.broadcast.account.Acc.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D19, D20: the logged-in page, its counts and unread badge, each of its pages, editing the profile, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Acc.setUp();
    }

    /** Row POSITION of the list once it has COUNT rows: the text of view ID in it. */
    static String row(Activity activity, int count, int position, int id) {
        // Waits up to 5 s until the adapter exists with exactly count rows, so a partly loaded
        // list fails the assert.
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 5000));
        // getView with a null convertView builds the row afresh, so the row need not be on screen.
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void pagesOfTheProfile() {
        assertTrue(login("13800000002", "123456").isFinishing());
        AlreadyLoginActivity me = start(AlreadyLoginActivity.class);
        // textView18 is the unread badge. It becomes visible once the count has loaded, which here
        // is 1.
        View badge = me.findViewById(R.id.textView18);
        assertTrue(TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000));
        assertEquals("1", text(me, R.id.textView18));
        assertEquals("收藏（0）", text(me, R.id.textView9));

        // Each row opens a page. follow checks the activity class, and row reads the page's first
        // entry.
        click(me, R.id.relativeLayout_02);
        assertEquals("听众小李", row(follow(me, FSActivity.class), 2, 0, R.id.name));
        click(me, R.id.relativeLayout_gz);
        assertEquals("老张", row(follow(me, GuanzuActivity.class), 1, 0, R.id.name));
        click(me, R.id.h_relativelayout_01);
        ShouChangActivity favourites = follow(me, ShouChangActivity.class);
        assertEquals("新闻专辑3", row(favourites, 1, 0, R.id.title_01));
        assertEquals("访谈", row(favourites, 1, 0, R.id.news_text_03));
        click(me, R.id.relativeLayout_05);
        PersoninformationActivity profile = follow(me, PersoninformationActivity.class);
        // The profile page fills in asynchronously, and the phone label signals that it has
        // loaded.
        assertTrue(TestSupport.waitFor(() -> text(profile, R.id.textview_phone).equals("13800000002"), 5000));
        assertEquals("每天早上听广播", text(profile, R.id.textview_jj));

        // Opening messages hides the badge at once. A new AlreadyLoginActivity still shows no
        // badge after 1 s, so the read state persists.
        click(me, R.id.relativeLayout_03);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("赵强回复了你：周末节目不见不散", row(follow(me, XiaoxiActivity.class), 1, 0, R.id.xiaoxi));
        AlreadyLoginActivity again = start(AlreadyLoginActivity.class);
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(View.GONE, again.findViewById(R.id.textView18).getVisibility());
    }

    /** Two stops at the bottom of the follows before the next page has come: that page is added once. */
    @Test
    public void followsAddEachPageOnce() throws Exception {
        // id is written directly, so the list loads for user 1 without a login.
        sp().write("id", "1");
        // Store.array gives the server's live array, so entries added here are served. stored
        // keeps the size to trim back to.
        JsonArray follows = Store.array("account/follows");
        int stored = follows.size();
        for (int idol = 2; idol <= 11; idol++) {  // user 1 then follows 21: three pages
            JsonObject added = new JsonObject();
            added.addProperty("fan", 1);
            added.addProperty("idol", idol);
            follows.add(added);
        }
        try {
            GuanzuActivity screen = start(GuanzuActivity.class);
            // Waits for the first page of ten rows.
            row(screen, 10, 0, R.id.name);
            ListView list = (ListView) screen.findViewById(R.id.listview);
            // Selecting the last row and then idling lays the list out at its bottom.
            list.setSelection(9);
            shadowOf(Looper.getMainLooper()).idle();
            // ListView has no getter for its scroll listener, so the field is read by reflection.
            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Two idle events in a row, sent before the looper runs the first reply, stand for two
            // stops at the bottom.
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            TestSupport.waitFor(() -> false, 1000);
            // A count of 20 means pages one and two were each added once; a duplicated second page
            // would give 30.
            assertEquals(20, list.getAdapter().getCount());
        } finally {
            while (follows.size() > stored) follows.remove(follows.size() - 1);
        }
    }

    @Test
    public void editProfile() {
        assertTrue(login("13800000003", "123456").isFinishing());
        AlreadyLoginActivity me = start(AlreadyLoginActivity.class);
        click(me, R.id.relativeLayout_05);
        PersoninformationActivity profile = follow(me, PersoninformationActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(profile, R.id.textview_phone).equals("13800000003"), 5000));

        // Saving the bio empty shows the empty-content toast. Saving text writes it back to the
        // profile page, which is checked without waiting.
        click(profile, R.id.textview_jj);
        SynopsisActivity bio = follow(profile, SynopsisActivity.class);
        click(bio, R.id.save);
        assertTrue(toast("内容为空"));
        type(bio, R.id.edittext, "周末听相声");
        click(bio, R.id.save);
        assertEquals("周末听相声", text(profile, R.id.textview_jj));

        type(profile, R.id.edittext_nick, "夜听者");
        click(profile, R.id.save);
        assertTrue(toast("保存成功"));
        // The new nickname reaches the still-open AlreadyLoginActivity and is stored under
        // weibousername.
        assertEquals("夜听者", text(me, R.id.textview_nick));
        assertEquals("夜听者", sp().read("weibousername", ""));

        click(profile, R.id.imageview_icon);
        // The icon tap starts a pick activity for a result, and the test answers it itself.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The supplier makes a new stream on every call, so the uri can be opened more than once.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // receiveResult delivers the pick result as if the user had chosen the picture.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(toast("头像已更新"));
        // usericon now names an icon path for user 3.
        assertTrue(sp().read("usericon", "").startsWith("http://user.broadcast.example/api/user/icon/3-"));

        // A new profile screen reloads the saved bio from the server.
        PersoninformationActivity reopened = start(PersoninformationActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(reopened, R.id.textview_jj).equals("周末听相声"), 5000));
    }

    @Test
    public void feedbackFromTheProfileRow() {
        // User 4 sends feedback from the profile row and from UserfeedbackActivity, and both open
        // the same form.
        assertTrue(login("13800000004", "123456").isFinishing());
        AlreadyLoginActivity me = start(AlreadyLoginActivity.class);
        click(me, R.id.relativeLayout_07);
        FeedbackActivity form = follow(me, FeedbackActivity.class);
        // Blank text is refused, and the form stays open.
        send(form, " ");
        assertTrue(toast("请填写反馈内容"));
        assertFalse(form.isFinishing());
        send(form, "希望增加夜间节目");
        assertTrue(TestSupport.waitFor(form::isFinishing, 5000));

        FeedbackActivity again = follow(start(UserfeedbackActivity.class), FeedbackActivity.class);
        send(again, "回听很好用");
        assertTrue(TestSupport.waitFor(again::isFinishing, 5000));
        // feedbacks lists what the server received, in order, so the last two entries are this
        // test's.
        List<JsonObject> taken = AccountRoutes.feedbacks();
        assertEquals("希望增加夜间节目", taken.get(taken.size() - 2).get("content").getAsString());
        assertEquals("回听很好用", taken.get(taken.size() - 1).get("content").getAsString());
        assertEquals("4", taken.get(taken.size() - 1).get("uid").getAsString());
    }

    /** Types TEXT into the feedback form and taps send. */
    private static void send(Activity form, String text) {
        // The form's first view holds the text box at index 0 and the send button at index 1, so a
        // change to that layout breaks send.
        ViewGroup layout = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        layout.getChildAt(1).performClick();
    }
}
