/*
 * Builds a screen with five nested station pages in a ViewPager and five clickable tabs. Each tab
 * has a text and a back strip; highlightTab colours the tab at the given index and resets the
 * others, using three lists that share one index order. Clicks jump to a page without animation
 * and set the highlight themselves, while swipes update it from the page-change listener once the
 * pager starts settling. The view is inflated once and returned again on later calls.
 */
package cn.lornelor.broadcast.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.MainViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Five tabs, each backed by a LinearLayout, select the five pages of the ViewPager. The tab
 * highlight is kept in step with both clicks and swipes.
 */
public class RadioFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept after the first inflate, so later onCreateView calls reuse the same pages and tab
     * state.
     */
    View view;
    /**
     * Click targets; onClick maps their ids to page indexes, which do not follow the declaration
     * order.
     */
    LinearLayout linearLayout_01, linearLayout_02, linearLayout_03, linearLayout_04, linearLayout_05;
    /**
     * Ten views form five text and strip pairs; which view belongs to which tab is decided by the
     * order in which they are added to listtext and linlist.
     */
    TextView textView01, textView02, textView03, textView04, textView05, textView06, textView07, textView08, textView09, textView10;
    ViewPager viewPager;
    /**
     * The pages in tab order; its size is the loop bound in highlightTab.
     */
    List<Fragment> list;
    /**
     * The back strips, one per tab, in the same order as list.
     */
    List<TextView> linlist;
    /**
     * The tab texts, one per tab, in the same order as list.
     */
    List<TextView> listtext;
    List<TextView> back_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once. On re-creation it is detached from its old parent, because a
        // View can have only one parent, and then returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // Inflated without a parent, so it can be attached to whatever container asks for it next.
        view = inflater.inflate(R.layout.radiofragment_layout, null);

        viewPager = (ViewPager) view.findViewById(R.id.radio_viewpager);

        linearLayout_01 = (LinearLayout) view.findViewById(R.id.henan_radio);
        linearLayout_02 = (LinearLayout) view.findViewById(R.id.network_radio);
        linearLayout_03 = (LinearLayout) view.findViewById(R.id.place_radio);
        linearLayout_04 = (LinearLayout) view.findViewById(R.id.cnr_radio);
        linearLayout_05 = (LinearLayout) view.findViewById(R.id.listen_radio);

        textView01 = (TextView) view.findViewById(R.id.hot_textview);
        textView02 = (TextView) view.findViewById(R.id.new_textview);
        textView03 = (TextView) view.findViewById(R.id.hot_text);

        textView04 = (TextView) view.findViewById(R.id.hot_textview_back);
        textView05 = (TextView) view.findViewById(R.id.new_textview_back);
        textView06 = (TextView) view.findViewById(R.id.hot_text_back);
        textView07 = (TextView) view.findViewById(R.id.cnr_text);
        textView08 = (TextView) view.findViewById(R.id.cnr_text_back);
        textView09 = (TextView) view.findViewById(R.id.listen_text);
        textView10 = (TextView) view.findViewById(R.id.listen_text_back);

        linearLayout_01.setOnClickListener(this);
        linearLayout_02.setOnClickListener(this);
        linearLayout_03.setOnClickListener(this);
        linearLayout_04.setOnClickListener(this);
        linearLayout_05.setOnClickListener(this);

        listtext = new ArrayList<>();
        linlist = new ArrayList<>();

        // listtext, linlist and list must share one order, because index j in all three refers to
        // the same tab (0 henan, 1 listen, 2 network, 3 cnr, 4 place).
        listtext.add(textView01);
        // textView09 belongs to the listen tab and sits at index 1 to match listentoTvFragment's
        // position in list.
        listtext.add(textView09);
        listtext.add(textView02);
        listtext.add(textView07);
        listtext.add(textView03);

        linlist.add(textView04);
        linlist.add(textView10);
        linlist.add(textView05);
        linlist.add(textView08);
        linlist.add(textView06);

        list = new ArrayList<>();

        HenNanRadio henNanRadio = new HenNanRadio();
        NetworkRadio networkRadio = new NetworkRadio();
        PlaceRadio placeRadio = new PlaceRadio();
        CNR_RadioFragment cnr_radioFragment = new CNR_RadioFragment();
        ListentoTvFragment listentoTvFragment = new ListentoTvFragment();

        list.add(henNanRadio);
        // Index 1, matching the listen text and strip added above; moving an entry here without
        // moving those would highlight the wrong tab.
        list.add(listentoTvFragment);
        list.add(networkRadio);
        list.add(cnr_radioFragment);
        list.add(placeRadio);

        // The child fragment manager is used because the pages are nested inside this fragment.
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), list);

        viewPager.setAdapter(adapter);

        // The listener is attached first, and highlightTab(0) sets the first highlight directly
        // instead of waiting for a settle event from the pager.
        intonviewpager();
        highlightTab(0);
        viewPager.setCurrentItem(0);
        return view;
    }

    private void intonviewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Left empty; the highlight is driven from the scroll-state callback instead.
            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // In SETTLING state, getCurrentItem() already returns the target page, so the
                // highlight moves as soon as a swipe is released.
                if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    highlightTab(viewPager.getCurrentItem());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case sets the highlight and then jumps to the matching page; the case order does
        // not matter, only the pairing of id and index.
        switch (view.getId()) {
            case R.id.cnr_radio:
                highlightTab(3);
                // Without smooth scroll no settling state occurs, so the highlight is set
                // explicitly first.
                viewPager.setCurrentItem(3, false);

                break;
            case R.id.henan_radio:
                highlightTab(0);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.listen_radio:
                highlightTab(1);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.network_radio:
                highlightTab(2);
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.place_radio:
                highlightTab(4);
                viewPager.setCurrentItem(4, false);
                break;
        }
    }

    /**
     * Index i is expected in 0..list.size()-1. Any other value leaves every tab unhighlighted.
     */
    private void highlightTab(int i) {
        // The loop runs over list.size() but indexes linlist and listtext, so all three lists must
        // have the same length.
        for (int j = 0; j < list.size(); j++) {
            if (i == j) {
                // The selected tab's strip and text both take the same blue.
                linlist.get(j).setBackgroundColor(Color.parseColor("#0081dc"));
                listtext.get(j).setTextColor(Color.parseColor("#0081dc"));
            } else if (i != j) {
                // Every other tab gets a white strip and dark grey text, so exactly one tab shows
                // as selected for an index in range.
                linlist.get(j).setBackgroundColor(Color.parseColor("#FFFFFF"));
                listtext.get(j).setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
