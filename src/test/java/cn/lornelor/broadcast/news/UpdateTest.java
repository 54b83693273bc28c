/*
 * Checks the update prompt and the storage reminder shown when an activity starts. installed()
 * sets the versionName the package manager reports for this app before any activity is built, so
 * the check compares that version with the server's 3.0. dialog() waits up to five seconds for the
 * latest shown dialog to be of a given class. The tests then click the dialog's button and read
 * toasts, the progress bar, started intents and requested permissions.
 */
package cn.lornelor.broadcast.news;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.NewMainActivity;
import cn.lornelor.broadcast.activity.RecommendActivity;
import cn.lornelor.broadcast.personview.MydialogUpApp;
import cn.lornelor.broadcast.personview.RemindDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check: the stand-in's version (3.0) against the installed one; the storage reminder. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    Application app;

    @Before
    public void setUp() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    void installed(String version) {
        // Changes the package info Robolectric holds for the app's own package, so package lookups
        // made after this see the given version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    static Dialog dialog(Class<?> type) {
        // Returns null rather than the wrong dialog when the latest one never becomes of TYPE, so
        // callers fail as soon as they use it.
        return TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()), 5000) ? ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void newerVersionDownloadsButAnUnsignedPackageIsNotInstalled() {
        installed("2.0");
        // Granted so the download can write its file; the reminder path, where storage is not
        // granted, is checked in the last test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Dialog update = dialog(MydialogUpApp.class);
        assertTrue(update.isShowing());
        // btnRestart2 starts the download, and the dialog closes when it ends.
        update.findViewById(R.id.btnRestart2).performClick();
        assertTrue(TestSupport.waitFor(() -> !update.isShowing(), 8000));
        // Progress above zero shows bytes arrived, while the error toast and no started activity
        // show the package was not installed.
        assertTrue(((ProgressBar) update.findViewById(R.id.progressbar)).getProgress() > 0);
        assertTrue(News.toastIs("数据加载错误"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** RecommendActivity checks for an update on Wi-Fi, and installs no unsigned package either. */
    @Test
    public void onWifiTheLiveScreenInstallsNoUnsignedPackage() {
        installed("2.0");
        // A connected Wi-Fi network is made active, the condition under which this screen asks for
        // an update.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecommendActivity scene = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        Dialog update = dialog(MydialogUpApp.class);
        update.findViewById(R.id.btnRestart2).performClick();
        assertTrue(TestSupport.waitFor(() -> !update.isShowing(), 8000));
        assertTrue(News.toastIs("数据加载错误"));
        assertNull(shadowOf(scene).getNextStartedActivity());
    }

    @Test
    public void sameVersionOffersNothingAndTheReminderAsksForStorage() {
        installed("3.0");
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Dialog remind = dialog(RemindDialog.class);
        // Waits 1.5 s so that a late update dialog would have time to appear before the check that
        // none did.
        TestSupport.waitFor(() -> false, 1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MydialogUpApp);
        // The reminder's button closes it and leads to the storage permission request, which is
        // read back through the shadow's last request.
        remind.findViewById(R.id.btnRestart2).performClick();
        TestSupport.waitFor(() -> !remind.isShowing(), 2000);
        assertFalse(remind.isShowing());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
