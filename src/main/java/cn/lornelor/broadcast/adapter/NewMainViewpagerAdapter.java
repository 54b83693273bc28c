/*
 * Feeds a looping banner ViewPager from a list of ImageViews shared with its callers. Each page
 * picks its image by position modulo the list size. destroyItem and getItemPosition keep views
 * that are still in the list and drop those that left it.
 */
package cn.lornelor.broadcast.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages. The callers only ever advance the page index, so the count is as large as an
 * int allows and page n shows image n % size. The callers clear and refill the list in place
 * before notifyDataSetChanged (a failed load may leave it empty): the count stays the same,
 * an empty list gives blank pages, and pages whose image left the list are rebuilt.
 */
public class NewMainViewpagerAdapter extends PagerAdapter {
    private final List<ImageView> images;

    public NewMainViewpagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A blank placeholder keeps the pager valid while the list is empty. It is later removed
        // by destroyItem, since it is never in the list.
        if (images.isEmpty()) {
            View blank = new View(container.getContext());
            container.addView(blank);
            return blank;
        }
        // For example, with 3 images position 7 shows image 7 % 3 = 1.
        ImageView image = images.get(position % images.size());
        // With few images one view serves several pages: move it to the page now being built.
        if (image.getParent() != null) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view still in the list may already serve a neighbouring page; only stale ones go.
        if (!images.contains(object)) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // After a refill, pages showing views that are no longer in the list report POSITION_NONE,
        // which makes the pager destroy and rebuild them.
        return images.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
