/*
 * Shows three pages in a ViewPager under a row of three tab labels, each label paired with an
 * indicator view. Tab clicks and pager swipes both end in selectTab, which colours the chosen
 * label orange and shows only that tab's indicator. onCreate must bind the views before inidata
 * puts them into lists. selectTab also relies on list1, list2 and fragmentlist having the same
 * length and order.
 */
package cn.lornelor.broadcast.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.DPViewpagerAdapter;
import cn.lornelor.broadcast.fragment.MyWorkFragment_01;
import cn.lornelor.broadcast.fragment.XWFragment;

import java.util.ArrayList;
import java.util.List;

public class MyWorkActivity extends AppCompatActivity{

    ViewPager viewPager;
    /**
     * Pages in tab order; its size sets how many tabs selectTab walks, so list1 and list2 need at
     * least as many entries.
     */
    List<Fragment> fragmentlist;
    TextView textView_01,textView_02,textView_03,textView_04,textView_05,textView_06;
    /**
     * list1 holds the clickable label views and list2 the indicator views, both indexed by tab
     * position.
     */
    List<TextView>list1;
    List<TextView>list2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        // intiview runs first because inidata copies the view fields into list1 and list2; in the
        // other order both lists would hold nulls.
        intiview();
        inidata();
        iniviewpager();
        // The pager starts on item 0, so the first tab is highlighted to match before any click or
        // swipe.
        selectTab(0);
        inionclick();
    }

    /**
     * Only textView_01, textView_03 and textView_05 take clicks. Each listener sets the highlight
     * and the page directly instead of waiting for a pager callback.
     */
    private void inionclick() {
        textView_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });

        textView_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });

        textView_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                viewPager.setCurrentItem(2);
            }
        });
    }

    /**
     * Loops over every tab and restyles it: the one at index gets colour #FD8335 and a visible
     * indicator, the rest get #333333 and GONE. For index 1, textView_03 turns orange and
     * textView_04 shows, while tabs 0 and 2 are reset. An index outside 0..2 leaves all tabs
     * unselected.
     */
    private void selectTab(int index) {

        for (int i = 0; i < fragmentlist.size(); i++) {
            if (i == index) {
                list1.get(i).setTextColor(Color.parseColor("#FD8335"));
                list2.get(i).setVisibility(View.VISIBLE);
            } else {
                list1.get(i).setTextColor(Color.parseColor("#333333"));
                list2.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void iniviewpager() {
        // The adapter gets the support fragment manager and the same fragmentlist, so page
        // positions line up with tab indexes.
        viewPager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(),fragmentlist));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab highlight follows a swipe once the pager
                // starts settling on its final page.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    selectTab(viewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * Pairs labels with indicators by position: 01 with 02, 03 with 04, and 05 with 06. The second
     * and third pages are separate XWFragment instances.
     */
    private void inidata() {
        fragmentlist = new ArrayList<>();
        list1 = new ArrayList<>();
        list2=new ArrayList<>();
        list1.add(textView_01);
        list1.add(textView_03);
        list1.add(textView_05);
        list2.add(textView_02);
        list2.add(textView_04);
        list2.add(textView_06);
        fragmentlist.add(new MyWorkFragment_01());
        fragmentlist.add(new XWFragment());
        fragmentlist.add(new XWFragment());
    }

    private void intiview() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        textView_01 = (TextView) findViewById(R.id.textview_01);
        textView_02 = (TextView) findViewById(R.id.textview_02);
        textView_03 = (TextView) findViewById(R.id.textview_03);
        textView_04 = (TextView) findViewById(R.id.textview_04);
        textView_05 = (TextView) findViewById(R.id.textview_05);
        textView_06 = (TextView) findViewById(R.id.textview_06);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
