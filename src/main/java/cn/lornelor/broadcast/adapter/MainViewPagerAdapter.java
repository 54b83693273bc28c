/*
 * Backs a ViewPager with a fixed list of fragments, one page per fragment in list order.
 */
package cn.lornelor.broadcast.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one per fragment of the list, in its order.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter requests a position only when it holds no fragment for it, so the
        // list's own instance is kept.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
