/*
 * Robolectric tests for screens that no other screen starts and for the app's own dialogs and
 * views. Each test begins with Acc.setUp, and Acc.start builds and shows an activity. The dialog
 * checks share one Handler that writes every message it gets into a list, so the clicks on all
 * three dialogs can be checked together in order. The HUD, the share sheet and the two scroll
 * views are then each driven on a Spare2Activity host. Each one's listener result is waited for,
 * because it arrives on the main looper.
 */
package cn.lornelor.broadcast.account;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.AHorizontalScrollView;
import cn.lornelor.broadcast.activity.AboutActivity;
import cn.lornelor.broadcast.activity.AnchorMainActivity;
import cn.lornelor.broadcast.activity.ChangeinformationActivity;
import cn.lornelor.broadcast.activity.ChosenActivity;
import cn.lornelor.broadcast.activity.LiveActivity;
import cn.lornelor.broadcast.activity.NewDPZJActivity;
import cn.lornelor.broadcast.activity.NewVideoPlayerActivity;
import cn.lornelor.broadcast.activity.Spare1Activity;
import cn.lornelor.broadcast.activity.Spare2Activity;
import cn.lornelor.broadcast.activity.Spare3Activity;
import cn.lornelor.broadcast.activity.UserfeedbackActivity;
import cn.lornelor.broadcast.personview.MyScrollView;
import cn.lornelor.broadcast.personview.MydialogUpApp;
import cn.lornelor.broadcast.personview.Mydialog;
import cn.lornelor.broadcast.personview.RemindDialog;
import cn.lornelor.broadcast.personview.SVProgressHUD;
import cn.lornelor.broadcast.personview.ShareSDKUtils;
import cn.lornelor.broadcast.personview.WeelView;

import static cn.lornelor.broadcast.account.Acc.start;
import static cn.lornelor.broadcast.account.Acc.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E23, E24: the screens nothing starts show in the host; the dialogs and views open and answer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Acc.setUp();
    }

    @Test
    public void layoutOnlyScreensOpen() {
        // The raw Class[] array is copied into a typed list so the second loop can name each type
        // in its failure message.
        List<Class<? extends Activity>> withLayout = new ArrayList<>();
        for (Class<? extends Activity> type : new Class[]{ChosenActivity.class, AnchorMainActivity.class,
                ChangeinformationActivity.class, NewDPZJActivity.class, Spare1Activity.class, Spare2Activity.class,
                Spare3Activity.class, UserfeedbackActivity.class}) {
            withLayout.add(type);
        }
        for (Class<? extends Activity> type : withLayout) {
            Activity screen = start(type);
            // The content frame has a child only once setContentView has put a layout in it, so a
            // count above zero shows the screen inflated its layout.
            assertTrue(type.getSimpleName(), ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
        }
        // These three are only checked to stay open after starting, not for their content.
        for (Class<? extends Activity> type : new Class[]{AboutActivity.class, LiveActivity.class, NewVideoPlayerActivity.class}) {
            assertFalse(start(type).isFinishing());
        }
    }

    @Test
    public void dialogsAndViews() {
        Activity screen = start(Spare2Activity.class);
        List<Integer> got = new ArrayList<>();
        // Some dialogs send their code in what and others in arg1, so a zero what falls back to
        // arg1. For example, a message with what 0 and arg1 102 is recorded as 102.
        Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.what != 0 ? m.what : m.arg1));

        Mydialog timer = new Mydialog(screen, handler);
        timer.show();
        // Cancel on the timer dialog is the first of the four clicks whose messages the wait below
        // collects.
        timer.findViewById(R.id.textview_cancel).performClick();
        // 30分钟 confirmed: the wheel goes back to 不开启, what a second confirm sends
        WeelView wheel = (WeelView) timer.findViewById(R.id.weel_view);
        // The scroll offset below is a fraction of the wheel's height, so the wheel must be laid
        // out first or the offset would be 0.
        TestSupport.waitFor(() -> wheel.getHeight() > 0, 1000);
        // Two thirds of the height puts the wheel on the option the confirm below sends.
        wheel.scrollTo(0, wheel.getHeight() * 2 / 3);
        timer.findViewById(R.id.textview_confirm).performClick();
        assertEquals(0, wheel.getScrollY());
        MydialogUpApp update = new MydialogUpApp(screen, R.style.loadingDialogStyle, handler);
        update.show();
        update.findViewById(R.id.btnRestart2).performClick();
        // The second button of the update dialog starts its download state, which shows the
        // progress bar.
        assertEquals(View.VISIBLE, update.findViewById(R.id.progressbar).getVisibility());
        update.dismiss();
        RemindDialog remind = new RemindDialog(screen, R.style.loadingDialogStyle, handler);
        remind.show();
        remind.findViewById(R.id.btnRestart1).performClick();
        // Messages reach the Handler through the main looper, so the list fills after the clicks
        // return. The fixed string below pins both the count and the order.
        TestSupport.waitFor(() -> got.size() == 4, 1000);
        assertEquals("[10086, 10088, 102, 103]", got.toString());
        // built without a handler, a button closes the dialog
        RemindDialog plainRemind = new RemindDialog(screen);
        plainRemind.show();
        plainRemind.findViewById(R.id.btnRestart2).performClick();
        assertFalse(plainRemind.isShowing());
        MydialogUpApp plainUpdate = new MydialogUpApp(screen);
        plainUpdate.show();
        plainUpdate.findViewById(R.id.btnRestart1).performClick();
        assertFalse(plainUpdate.isShowing());

        SVProgressHUD hud = new SVProgressHUD(screen);
        SVProgressHUD[] dismissed = new SVProgressHUD[1];
        // A one-slot array lets the lambda record which HUD the listener was given, since a lambda
        // can only capture an effectively final local.
        hud.setOnDismissListener(v -> dismissed[0] = v);
        hud.showWithStatus("加载中");
        // The HUD shows as a dialog, so the latest dialog Robolectric saw is the HUD's.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        hud.dismiss();
        // The dismiss listener is only called later on the main looper, hence the wait before
        // checking which HUD it received.
        TestSupport.waitFor(() -> dismissed[0] != null, 1000);
        assertSame(hud, dismissed[0]);

        ShareSDKUtils share = new ShareSDKUtils(screen);
        HashMap<String, String> fields = new HashMap<>();
        fields.put(ShareSDKUtils.SHARE_URL, "http://www.broadcast.example/share/radio?id=101");
        fields.put(ShareSDKUtils.SHARE_TITLE, "新闻广播");
        share.setHashMap(fields);
        // The sheet is reopened before each button, since every button press is expected to leave
        // it closed. Copy-link comes last, so the toast and clipboard checks below refer to it.
        for (int id : new int[]{R.id.share_wechat, R.id.share_wechatmom, R.id.share_qq, R.id.share_weibo, R.id.share_copylink}) {
            share.showPop();
            assertTrue(share.isIsshow());
            // The shadow application keeps the most recent popup, which is the sheet that showPop
            // has just opened.
            PopupWindow sheet = shadowOf(screen.getApplication()).getLatestPopupWindow();
            assertTrue(sheet.isShowing());
            sheet.getContentView().findViewById(id).performClick();
        }
        assertTrue(toast("链接已经复制"));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy-link puts the SHARE_URL value from the map into the clipboard's first item.
        assertEquals(fields.get(ShareSDKUtils.SHARE_URL), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        boolean[] stopped = new boolean[1];
        AHorizontalScrollView strip = new AHorizontalScrollView(screen, null);
        screen.setContentView(strip);
        strip.setOnScrollListener(() -> stopped[0] = true);
        // The scroller task calls the listener once the strip stops moving, and waitFor returns
        // whether that happened within a second.
        strip.startScrollerTask();
        assertTrue(TestSupport.waitFor(() -> stopped[0], 1000));

        int[] scrolled = new int[1];
        MyScrollView scroll = new MyScrollView(screen, null);
        LinearLayout tall = new LinearLayout(screen);
        // The 5000 px minimum height makes the child taller than the screen, so a scroll to 40 is
        // not clamped back to 0.
        tall.setMinimumHeight(5000);
        scroll.addView(tall);
        screen.setContentView(scroll);
        scroll.setScrollViewListener((v, x, y, oldx, oldy) -> scrolled[0] = y);
        // ScrollView clamps scrollTo against its measured size, so it has to be laid out before
        // scrolling.
        TestSupport.waitFor(() -> scroll.getHeight() > 0, 1000);
        scroll.scrollTo(0, 40);
        // No wait is needed here: the listener is expected to be called during scrollTo itself
        // with the new y.
        assertEquals(40, scrolled[0]);
    }
}
