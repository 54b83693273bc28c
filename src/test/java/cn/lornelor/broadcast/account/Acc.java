/*
 * Helpers for the account tests. They start activities through Robolectric, drive their views by
 * id, and read toasts and the app's preferences. They also wrap the full phone login. follow
 * consumes the intent that the last action started, so each started screen can be followed only
 * once.
 */
package cn.lornelor.broadcast.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account and search tests share. The stand-in keeps its users for the whole run, so each test uses its own. */
final class Acc {
    private Acc() {
    }

    static void setUp() {
        TestSupport.startServer();
    }

    static SharePreferenceU sp() {
        // This is the same singleton the app uses, so tests read and write exactly what the
        // screens see.
        return SharePreferenceU.getInstance(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the screen the last tap in FROM started, and checks it is TYPE. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns. A second follow from the same
        // screen sees the next intent, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        // The actual class name serves as the failure message.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** True once TEXT is the latest toast. */
    static boolean toast(String text) {
        // getTextOfLatestToast is null before any toast, and that never matches. An older toast
        // with the same text also counts.
        return TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Logs in on the login screen with phone and password (https token, then user info). */
    static ThirdpartyLoginsActivity login(String phone, String password) {
        // Set before the screen opens, so the screen starts logged out.
        sp().write("islogin", "no");
        ThirdpartyLoginsActivity login = start(ThirdpartyLoginsActivity.class);
        type(login, R.id.edittext_admin, phone);
        type(login, R.id.edittext_password, password);
        click(login, R.id.button);
        // Waits up to 5 s for the screen to finish or for the latest toast to contain "失败".
        // Callers check isFinishing themselves.
        TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast().contains("失败"), 5000);
        return login;
    }
}
