/*
 * Screen walk-through run as a JUnit test. It starts the local server and opens the launcher
 * activity. It then repeatedly runs the looper and opens whichever activity the current one
 * started, passing that activity's intent. It saves a PNG of each screen, and shot numbers the
 * files in the order they are taken.
 */
package cn.lornelor.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.lornelor.broadcast.activity.AdvertisementActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric, its host, from the launcher activity,
 * waits on each screen as a person would, follows the screen it opens, and writes what each
 * screen shows to target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private int shot;

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        // A condition that is never true just runs the looper for the full 1200 ms.
        TestSupport.waitFor(() -> false, 1200);
        save(activity);
        // At most three screens follow the first, and the loop stops early if nothing opens within
        // 8 s.
        for (int screen = 0; screen < 3; screen++) {
            // The lambda needs an effectively final copy of activity.
            Activity current = activity;
            if (!TestSupport.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null, 8000)) break;
            // getNextStartedActivity removes the intent that peekNextStartedActivity only looked
            // at.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Passing the intent hands its extras to the next screen.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestSupport.waitFor(() -> false, 3000);
            save(activity);
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view after layout. The qualifiers make the screen
        // 360x640 dp at xhdpi, which is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"),
                String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
