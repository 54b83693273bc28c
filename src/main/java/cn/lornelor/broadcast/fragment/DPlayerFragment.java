/*
 * Hosts seven child fragments in a ViewPager under a horizontally scrollable tab strip, with a
 * label and underline bar per tab. intview finds the views and fills the label and bar lists.
 * onCreateView then fills the page list in the same order and attaches the adapter and a pager
 * listener. Whenever the pager settles, after a swipe or a tab click, the listener scrolls the
 * strip to bring the last tabs into view or back to the start, then moves the highlight.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.DPViewpagerAdapter;
import cn.lornelor.broadcast.zhang.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DPlayerFragment extends Fragment implements View.OnClickListener  {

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
    TextView textView_11;
    TextView textView_12;
    TextView quyi_textview;
    TextView quyi_textview_back;
    /**
     * Root view kept in a field because intview reads it, so onCreateView must assign it before
     * calling intview.
     */
    View view;
    ViewPager viewPager;
    List<Fragment> list;
    List<TextView> textlist_02;
    List<TextView> linlist;
    LinearLayout linearlayout_01;
    LinearLayout linearlayout_02;
    LinearLayout linearlayout_03;
    LinearLayout linearlayout_04;
    LinearLayout linearlayout_05;
    LinearLayout linearlayout_06;
    LinearLayout linearlayout_07;
    /**
     * Its tag records where the listener left the strip: 0 at the start, 1 after scrolling it
     * right.
     */
    HorizontalScrollView horisc_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dplayerfragment_layout, null);


        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        intview();
        list = new ArrayList<>();
        // Page order fixes the tab indices: 0 AnchorFragment, 1 XWFragment, 2 YYFragment, 3
        // WXFragment, 4 ZYFragment, 5 QYFragment, 6 QtFragment. This matches the order of labels
        // and bars built in intview.
        list.add(new AnchorFragment());
        list.add(new XWFragment());
        list.add(new YYFragment());
        list.add(new WXFragment());
        list.add(new ZYFragment());
        list.add(new QYFragment());
        list.add(new QtFragment());


        // highlightTab loops over list.size(), so it must run after list is filled.
        highlightTab(0);
        viewPager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(), list));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }


            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // Settling on page 5 or 6 scrolls the strip 60 or 120 dp right so those tabs
                    // show. Settling on page 0 scrolls back only if the tag says the listener
                    // moved the strip. Pages 1 to 4 leave the strip where it is, and a hand scroll
                    // of the strip does not update the tag.
                    if (viewPager.getCurrentItem() == 5) {
                        horisc_layout.smoothScrollTo(UIUtils.dp2px(60), 0);
                        horisc_layout.setTag(1);
                    } else if (viewPager.getCurrentItem() == 0 && (int) horisc_layout.getTag() == 1) {
                        horisc_layout.smoothScrollTo(0, 0);
                        horisc_layout.setTag(0);
                    } else if (viewPager.getCurrentItem() == 6) {
                        horisc_layout.smoothScrollTo(UIUtils.dp2px(120), 0);
                        horisc_layout.setTag(1);
                    }

                    highlightTab(viewPager.getCurrentItem());
                }

            }
        });
        return view;

    }

    /**
     * Needs view to be inflated already. Labels and bars are added in tab order, with the quyi
     * entries before the zubo ones at indices 5 and 6, to match the page list and onClick.
     */
    private void intview() {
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
        textView_11 = (TextView) view.findViewById(R.id.zubo_textview);
        textView_12 = (TextView) view.findViewById(R.id.zubo_textview_back);
        quyi_textview_back= (TextView) view.findViewById(R.id.quyi_textview_back);
        quyi_textview=(TextView)view.findViewById(R.id.quyi_textview);
        linearlayout_01 = (LinearLayout) view.findViewById(R.id.henan_radio);
        linearlayout_02 = (LinearLayout) view.findViewById(R.id.network_radio);
        linearlayout_03 = (LinearLayout) view.findViewById(R.id.place_radio);
        linearlayout_04 = (LinearLayout) view.findViewById(R.id.variety);
        linearlayout_05 = (LinearLayout) view.findViewById(R.id.qita);
        linearlayout_06 = (LinearLayout) view.findViewById(R.id.zubo);
        linearlayout_07 = (LinearLayout) view.findViewById(R.id.quyi_lin);
        horisc_layout = (HorizontalScrollView) view.findViewById(R.id.horisc_layout);
        // Starts at 0 because the strip begins unscrolled, and the listener's unboxing cast needs
        // a non-null value.
        horisc_layout.setTag(0);
        linearlayout_01.setOnClickListener(this);
        linearlayout_02.setOnClickListener(this);
        linearlayout_03.setOnClickListener(this);
        linearlayout_04.setOnClickListener(this);
        linearlayout_05.setOnClickListener(this);
        linearlayout_06.setOnClickListener(this);
        linearlayout_07.setOnClickListener(this);
        linlist = new ArrayList<>();
        textlist_02 = new ArrayList<>();
        textlist_02.add(textView_01);
        textlist_02.add(textView_02);
        textlist_02.add(textView_03);
        textlist_02.add(textView_04);
        textlist_02.add(textView_05);
        textlist_02.add(quyi_textview);
        textlist_02.add(textView_11);
        linlist.add(textView_06);
        linlist.add(textView_07);
        linlist.add(textView_08);
        linlist.add(textView_09);
        linlist.add(textView_10);
        linlist.add(quyi_textview_back);
        linlist.add(textView_12);
    }

    /**
     * Blue text and bar for the selected index, grey text and a white bar for all others. It loops
     * over list.size(), so the page list must be filled before the first call.
     */
    private void highlightTab(int selected) {
        for (int i = 0; i < list.size(); i++) {
            if (selected == i) {
                textlist_02.get(i).setTextColor(Color.parseColor("#0081dc"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#0081dc"));
            } else {
                textlist_02.get(i).setTextColor(Color.parseColor("#454545"));
                linlist.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }


    }

    @Override
    public void onClick(View v) {

        // Each tab layout maps to its page index. When the page changes, setCurrentItem animates
        // the pager, and the settling callback then scrolls the strip and repeats the highlight.
        switch (v.getId()) {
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
            case R.id.quyi_lin:
                highlightTab(5);
                viewPager.setCurrentItem(5);
                break;
            case R.id.zubo:
                highlightTab(6);
                viewPager.setCurrentItem(6);
                break;


        }
    }
}
