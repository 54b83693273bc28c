/*
 * Tests the article viewer DocActivity. It loads the item's link in its WebView and changes text
 * zoom by pinching. The zoom is kept for the next article, and back opens NewMainActivity. The
 * pinch events are built by hand with MotionEvent.obtain and passed straight to the activity's
 * onTouch. The page bridge, named "Android", must only open a video while the WebView shows a page
 * of the station's own site.
 */
package cn.lornelor.broadcast.news;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.ADActivity;
import cn.lornelor.broadcast.activity.DocActivity;
import cn.lornelor.broadcast.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article viewer: shows the item's link, a pinch changes and keeps the text size, back leads to the new home. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * The item is passed as a JSON string with a title, the link the WebView must load and an
     * empty image list.
     */
    static final String ITEM = "{\"title\":\"全省春耕生产有序推进\",\"link\":\"http://www.broadcast.example/article/n1.html\",\"images\":[]}";

    static DocActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocActivity.class).putExtra("item", ITEM).putExtra("name", "资讯");
        return Robolectric.buildActivity(DocActivity.class, intent).setup().get();
    }

    /** Two fingers go down SPREAD0 px apart and lift SPREAD1 px apart. */
    static void pinch(DocActivity doc, WebView web, float spread0, float spread1) {
        // The events go to doc.onTouch directly, not through the view, so only the activity's
        // touch handling sees them.
        long t = SystemClock.uptimeMillis();
        doc.onTouch(web, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the finger going down;
        // the same is done for the lift below.
        doc.onTouch(web, two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), spread0));
        doc.onTouch(web, two(t, MotionEvent.ACTION_MOVE, spread1));
        doc.onTouch(web, two(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), spread1));
        doc.onTouch(web, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1. The second finger is SPREAD px to the
     * right of the first at (100, 100).
     */
    static MotionEvent two(long t, int action, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 100;
        coords[1].x = 100 + spread;
        coords[1].y = 100;
        // The arguments after the coordinates are meta state 0, button state 0, x and y precision
        // 1, device 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchKeepsTextSizeAndBackOpensNewHome() {
        DocActivity doc = open();
        WebView web = (WebView) doc.findViewById(R.id.WebView);
        assertEquals("http://www.broadcast.example/article/n1.html", shadowOf(web).getLastLoadedUrl());
        int size = web.getSettings().getTextZoom();
        pinch(doc, web, 50, 200);
        // Spreading from 50 to 200 px is a zoom-in, which raises the text zoom by exactly 10.
        assertEquals(size + 10, web.getSettings().getTextZoom());

        // A second viewer opened afterwards starts at the raised zoom, so the size is kept beyond
        // the activity that changed it.
        WebView again = (WebView) open().findViewById(R.id.WebView);
        assertEquals(size + 10, again.getSettings().getTextZoom());
        // Closing from 200 to 50 px lowers the zoom by 10, back to where it started.
        pinch(doc, web, 200, 50);
        assertEquals(size, web.getSettings().getTextZoom());

        doc.findViewById(R.id.back).performClick();
        // Back starts NewMainActivity and finishes the viewer.
        assertEquals(NewMainActivity.class.getName(), shadowOf(doc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(doc.isFinishing());
    }

    /** A station's article page, reached by a link, opens its video through the page's bridge; a page of another site does not. */
    @Test
    public void onlyTheStationsPagesUseTheBridge() {
        DocActivity doc = open();
        WebView web = (WebView) doc.findViewById(R.id.WebView);
        // Pages may not load http content into https.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The object added under the name "Android" is an ADActivity, whose intivideo is called
        // below as a page script would call it.
        ADActivity bridge = (ADActivity) shadowOf(web).getJavascriptInterface("Android");
        // Running the first page's load callbacks lets the viewer see its own article finish
        // before the link to n3 is followed.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("http://www.broadcast.example/article/n3.html");
        // Idling the main looper runs the client callbacks for the new load before the bridge is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        bridge.intivideo("http://img.broadcast.example/news/img/3v.mp4");
        // The video URL becomes the data of the activity the bridge starts.
        assertEquals("http://img.broadcast.example/news/img/3v.mp4", shadowOf(doc).getNextStartedActivity().getDataString());

        web.loadUrl("http://www.other.example/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        bridge.intivideo("http://img.broadcast.example/news/img/3v.mp4");
        // Once a page from another site is shown, the same bridge call starts nothing.
        assertNull(shadowOf(doc).getNextStartedActivity());
    }
}
