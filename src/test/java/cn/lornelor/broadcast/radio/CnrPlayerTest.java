package cn.lornelor.broadcast.radio;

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
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The national channel player: replay by day from the programme pop-up, and the comment pop-up. */
@RunWith(RobolectricTestRunner.class)
public class CnrPlayerTest {
    CNR_PlayerActivity activity;
    PlayerService service;

    @Before
    public void setUp() {
        Radio.setUp();
        Application app = Radio.app();
        app.setTarget_id(1001);
        app.setThe_name("中国之声");
        app.setImageurl("http://img.broadcast.example/tui/channel/1001.png");
        app.setUrl("http://live.broadcast.example/stream/1001.mp3");
        SharePreferenceU.getInstance(app).write("islogin", "yes");
        SharePreferenceU.getInstance(app).write("weibousername", "央广听众");
        activity = Robolectric.buildActivity(CNR_PlayerActivity.class).setup().get();
        service = Radio.startService();
    }

    @Test
    public void replaysAProgrammeOfAnEarlierDay() {
        activity.findViewById(R.id.relativeLayout_05).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView programmes = (ListView) popup.findViewById(R.id.tolisten_listview);
        // today's programmes, their times counted from today's midnight
        assertTrue(TestSupport.waitFor(() -> Radio.row(programmes, 1, R.id.text_01).equals("07:00-09:00"), 5000));

        View day = ((ViewGroup) popup.findViewById(R.id.weeks_wrap)).getChildAt(27);
        int midnight = GSON.toObject(day.getTag().toString(), WeekBean.class).getDay();
        day.performClick();
        assertTrue(TestSupport.waitFor(() -> Radio.row(programmes, 5, R.id.tolisten).equals("回听"), 5000));
        assertEquals("新闻纵横", Radio.row(programmes, 1, R.id.text_02));

        Radio.tapRow(programmes, 1);
        assertEquals("http://live.broadcast.example/replay/1001/" + (midnight + 7 * 3600) + ".mp3", Radio.app().getUrl());
        assertTrue(TestSupport.waitFor(() -> Radio.playing(service), 5000));
    }

    @Test
    public void readsAndPostsCommentsWithEmoji() {
        activity.findViewById(R.id.relativeLayout_04).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView comments = (ListView) popup.findViewById(R.id.pinglun_listview);
        assertTrue(TestSupport.waitFor(() -> Radio.listed(comments), 5000));

        popup.findViewById(R.id.biaoqingbutton).performClick();
        assertTrue(TestSupport.waitFor(() -> popup.findViewById(R.id.image_01) != null, 3000));
        popup.findViewById(R.id.image_01).performClick();
        EditText box = (EditText) popup.findViewById(R.id.edit_text);
        box.append("新闻很及时");
        assertEquals("[顶]新闻很及时", box.getText().toString());
        popup.findViewById(R.id.button_send).performClick();
        assertTrue(TestSupport.waitFor(() -> Radio.row(comments, 0, R.id.comment_context).equals("[顶]新闻很及时")
                && Radio.row(comments, 0, R.id.nickname).equals("央广听众"), 5000));
        assertEquals("", box.getText().toString());
    }
}
