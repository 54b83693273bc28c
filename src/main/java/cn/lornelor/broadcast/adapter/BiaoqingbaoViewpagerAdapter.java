/*
 * Serves ready-made emoji views as ViewPager pages. Each page adds the view at its position to the
 * container and removes it again when the page is destroyed.
 */
package cn.lornelor.broadcast.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of emoji buttons, one ready-made view per page.
 */
public class BiaoqingbaoViewpagerAdapter extends PagerAdapter {
    List<View> list;

    public BiaoqingbaoViewpagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by the very view instantiateItem returned.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view objects are reused, so a view must have no other parent when its page is
        // built, or addView throws.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
