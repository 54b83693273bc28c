/*
 * Static helpers shared by the news tests, built on Robolectric shadows and reflection. Lookups
 * find a fragment by class and wait for a fragment's list to reach an exact row count. scrollToEnd
 * lays a list out tall enough to show every row, then fires its scroll listener's idle state,
 * which the lists use to ask for the next page. field and setField read and write private members,
 * and shown toasts and drawables are read back from shadows.
 */
package cn.lornelor.broadcast.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: hosting and finding fragments, their lists, paging a list, the last toast. */
final class News {
    private News() {
    }


    /** The fragment of class TYPE among those the manager holds (a pager made them). */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Returns the first match in the manager's order, so two fragments of the same class give
        // the earlier one.
        for (Fragment f : manager.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The fragment's list once it holds exactly ROWS rows (header counted) and no load is showing. */
    static ListView list(Fragment fragment, int rows) {
        // The view exists only after the fragment's creation has run, so it is waited on before
        // the list is looked up.
        assertTrue(TestSupport.waitFor(() -> fragment.getView() != null, 5000));
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        // A footer counts as a load still showing, so the wait needs zero footers as well as the
        // exact count; for example, rows 4 means a header plus three items.
        boolean shown = TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getFooterViewsCount() == 0, 5000);
        assertTrue("rows " + rows + ", not " + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()), shown);
        return list;
    }

    /** The list comes to rest with its last row shown, as after a person's fling: its scroll listener decides. */
    static void scrollToEnd(ListView list) {
        // An exact 720 by 20000 pixel layout fits every row the tests load, so the last row is
        // visible when the idle state is sent.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        ((AbsListView.OnScrollListener) field(AbsListView.class, "mOnScrollListener", list))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Reads a declared, possibly private field of OWNER from TARGET, where a null target reads a
     * static field; any reflection failure becomes an AssertionError so the test fails at once.
     */
    static Object field(Class<?> owner, String name, Object target) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Class<?> owner, String name, Object target, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean toastIs(String text) {
        // Called as text.equals, so a null latest toast (none shown yet) gives false rather than
        // an exception.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The drawable resource an image view shows. */
    static int shown(View image) {
        // Works only for drawables Robolectric created from a resource; that resource id is what
        // the tests compare with R.drawable values.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
