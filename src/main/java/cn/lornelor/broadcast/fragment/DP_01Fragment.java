/*
 * Hosts five child fragments in a ViewPager under a row of five clickable tabs, each with a label
 * and an underline bar. onCreateView looks up the views and builds three parallel lists in which
 * index i of the page list, the label list and the bar list all refer to the same tab. It then
 * wires tab clicks and pager callbacks to highlightTab. Clicking a tab highlights it and moves the
 * pager, and swiping moves the highlight when the swipe settles or a page is selected.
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
import cn.lornelor.broadcast.adapter.DPViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DP_01Fragment extends Fragment implements View.OnClickListener {

    TextView textView_01;
    TextView textView_02;
    TextView textView_03;
    TextView textView_04;
    TextView textView_05;
    TextView textView_06;
    TextView textView_07;
    TextView textView_08;
    TextView textView_09;
    TextView textView_10;
    ViewPager viewPager;
    /**
     * Pages in tab order. Its size sets how many tabs highlightTab walks, so textlist_02 and
     * linlist must hold at least as many entries.
     */
    List<Fragment> list;
    /**
     * Tab labels, indexed like list.
     */
    List<TextView> textlist_02;
    /**
     * Underline bars below each label, indexed like list.
     */
    List<TextView> linlist;
    LinearLayout linearlayout_01;
    LinearLayout linearlayout_02;
    LinearLayout linearlayout_03;
    LinearLayout linearlayout_04;
    LinearLayout linearlayout_05;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_01layout, null);

        viewPager = (ViewPager) view.findViewById(R.id.fragmentviewpager);
        // Keeps one page on each side of the current one alive, so neighbouring child fragments
        // are not torn down on every swipe.
        viewPager.setOffscreenPageLimit(1);
        textView_01 = (TextView) view.findViewById(R.id.hot_textview);
        textView_02 = (TextView) view.findViewById(R.id.new_textview);
        textView_03 = (TextView) view.findViewById(R.id.hot_text);
        textView_04 = (TextView) view.findViewById(R.id.variety_textview);
        textView_05 = (TextView) view.findViewById(R.id.qita_textview);

        textView_06 = (TextView) view.findViewById(R.id.hot_textview_back);
        textView_07 = (TextView) view.findViewById(R.id.new_textview_back);
        textView_08 = (TextView) view.findViewById(R.id.hot_text_back);
        textView_09 = (TextView) view.findViewById(R.id.variety_textview_back);
        textView_10 = (TextView) view.findViewById(R.id.qita_textview_back);
        linearlayout_01 = (LinearLayout) view.findViewById(R.id.henan_radio);
        linearlayout_02 = (LinearLayout) view.findViewById(R.id.network_radio);
        linearlayout_03 = (LinearLayout) view.findViewById(R.id.place_radio);
        linearlayout_04 = (LinearLayout) view.findViewById(R.id.variety);
        linearlayout_05 = (LinearLayout) view.findViewById(R.id.qita);
        linearlayout_01.setOnClickListener(this);
        linearlayout_02.setOnClickListener(this);
        linearlayout_03.setOnClickListener(this);
        linearlayout_04.setOnClickListener(this);
        linearlayout_05.setOnClickListener(this);
        list = new ArrayList<>();
        linlist = new ArrayList<>();
        textlist_02 = new ArrayList<>();
        // The order of these pages fixes the tab indices that onClick and highlightTab use: 0
        // XWFragment, 1 YYFragment, 2 WXFragment, 3 ZYFragment, 4 QtFragment.
        list.add(new XWFragment());
        list.add(new YYFragment());
        list.add(new WXFragment());
        list.add(new ZYFragment());
        list.add(new QtFragment());
        // Labels and bars are added in the same tab order as the pages, so one index addresses the
        // page, label and bar of one tab.
        textlist_02.add(textView_01);

        textlist_02.add(textView_02);
        textlist_02.add(textView_03);
        textlist_02.add(textView_04);
        textlist_02.add(textView_05);
        linlist.add(textView_06);

        linlist.add(textView_07);
        linlist.add(textView_08);
        linlist.add(textView_09);
        linlist.add(textView_10);
        // Highlights the first tab because the pager starts on page 0. This must come after list
        // and both view lists are filled, since highlightTab reads all three.
        highlightTab(0);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(), list));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Also fires when the pager restores its saved page, which brings no settling.
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a swipe starts settling, getCurrentItem() already holds the target page, so
                // the highlight moves before the animation ends.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    highlightTab(viewPager.getCurrentItem());
                }
            }
        });
        return view;

    }



    /**
     * Recolours every tab: the selected index gets blue text and a blue bar, and every other index
     * gets grey text and a white bar. For a selected value from 0 to list.size()-1 exactly one tab
     * looks active; any other value leaves all tabs inactive.
     */
    private void highlightTab(int selected){
        for (int i=0;i<list.size();i++){
            if (selected==i){
                textlist_02.get(i).setTextColor(Color.parseColor("#0081dc"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#0081dc"));

            }else {
                textlist_02.get(i).setTextColor(Color.parseColor("#454545"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }


    }

    @Override
    public void onClick(View v) {


        // Highlights at once on click. setCurrentItem then animates to the page, and the settling
        // callback calls highlightTab again with the same index.
        switch (v.getId()) {
            // Each layout id maps to the page at the same index in list.
            case R.id.henan_radio:
                highlightTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.network_radio:
                highlightTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.place_radio:
                highlightTab(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.variety:
                highlightTab(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.qita:
                highlightTab(4);
                viewPager.setCurrentItem(4);
                break;

        }

    }
}
