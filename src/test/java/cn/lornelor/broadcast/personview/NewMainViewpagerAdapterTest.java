/*
 * Feeds NewMainViewpagerAdapter three ImageViews and a FrameLayout as the container, then calls
 * instantiateItem and destroyItem with large, growing positions, as a looping pager would. It
 * checks which image each position maps to and that a view shared by two positions stays attached.
 * It also checks how the adapter behaves once its list is emptied in place.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.lornelor.broadcast.adapter.NewMainViewpagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The banner's page index only grows: page n shows image n % size; a shared image survives its old page. */
@RunWith(RobolectricTestRunner.class)
public class NewMainViewpagerAdapterTest {

    @Test
    public void foldsGrowingPagesOntoTheImages() {
        Context context = RuntimeEnvironment.getApplication();
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            images.add(new ImageView(context));
        }
        NewMainViewpagerAdapter adapter = new NewMainViewpagerAdapter(images);
        FrameLayout pager = new FrameLayout(context);

        // 1_000_004 % 3 is 2, so image 2; likewise 1_000_005 gives 0 and 1_000_006 gives 1.
        assertSame(images.get(2), adapter.instantiateItem(pager, 1_000_004));
        assertSame(images.get(0), adapter.instantiateItem(pager, 1_000_005));
        Object page = adapter.instantiateItem(pager, 1_000_006);
        assertSame(images.get(1), page);
        // Page 1_000_009 reuses image 1; dropping the older page must not take it off the pager.
        assertSame(page, adapter.instantiateItem(pager, 1_000_009));
        adapter.destroyItem(pager, 1_000_006, page);
        assertSame(pager, images.get(1).getParent());
        // Each of the three images is attached once; a view shared by two positions is not added a
        // second time.
        assertEquals(3, pager.getChildCount());

        // A reload clears the list in place: old pages are rebuilt, an empty list gives a blank page.
        images.clear();
        // The adapter keeps the same list object, so clearing it here is seen, and every old page
        // is then reported as gone.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(page));
        adapter.destroyItem(pager, 1_000_009, page);
        // With the list empty, destroying the page still removes its view, leaving two children,
        // and the next position yields a new blank view rather than an error.
        assertEquals(2, pager.getChildCount());
        assertNotNull(adapter.instantiateItem(pager, 1_000_010));
    }
}
