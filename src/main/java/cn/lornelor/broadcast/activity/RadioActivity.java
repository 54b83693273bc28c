/*
 * Shows three radio station lists in a ViewPager under three tab layouts and keeps the tab
 * highlight in step with the page. Taps go through onClick to selectTab with the tab index, and
 * swipes reach selectTab through the page listener. selectTab is the single place that paints the
 * tabs and moves the pager. It relies on list, listtext and linlist sharing one index order.
 * getResources pins the configuration to its defaults.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.MainViewPagerAdapter;
import cn.lornelor.broadcast.fragment.HenNanRadio;
import cn.lornelor.broadcast.fragment.NetworkRadio;
import cn.lornelor.broadcast.fragment.PlaceRadio;
import cn.lornelor.broadcast.personview.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播电台
 */
public class RadioActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout linearLayout_01;
    LinearLayout linearLayout_02;
    LinearLayout linearLayout_03;
    TextView textView01;
    TextView textView02;
    TextView textView03;
    TextView textView04;
    TextView textView05;
    TextView textView06;
    List<TextView> back_text;
    /**
     * Per-tab text views whose text color marks the selected tab, indexed like the fragment list.
     */
    List<TextView> listtext;

    /**
     * Per-tab views whose background color marks the selected tab, indexed the same way as
     * listtext.
     */
    List<TextView> linlist;

    ViewPager viewPager;
    List<Fragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        //改变状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this);
        viewPager = (ViewPager) findViewById(R.id.radio_viewpager);
        linearLayout_01 = (LinearLayout) findViewById(R.id.henan_radio);
        linearLayout_02 = (LinearLayout) findViewById(R.id.network_radio);
        linearLayout_03 = (LinearLayout) findViewById(R.id.place_radio);

        textView01 = (TextView) findViewById(R.id.hot_textview);
        textView02 = (TextView) findViewById(R.id.new_textview);
        textView03 = (TextView) findViewById(R.id.hot_text);
        textView04 = (TextView) findViewById(R.id.hot_textview_back);
        textView05 = (TextView) findViewById(R.id.new_textview_back);
        textView06 = (TextView) findViewById(R.id.hot_text_back);
        linearLayout_01.setOnClickListener(this);
        linearLayout_02.setOnClickListener(this);
        linearLayout_03.setOnClickListener(this);
        listtext = new ArrayList<TextView>();
        linlist = new ArrayList<TextView>();
        // The add order must match the fragment order below: index 0 pairs with the henan_radio
        // tab and HenNanRadio, 1 with network_radio, and 2 with place_radio.
        listtext.add(textView01);
        listtext.add(textView02);
        listtext.add(textView03);
        linlist.add(textView04);
        linlist.add(textView05);
        linlist.add(textView06);
        list = new ArrayList<Fragment>();
        HenNanRadio hennan = new HenNanRadio();
        NetworkRadio network = new NetworkRadio();
        PlaceRadio place = new PlaceRadio();
        list.add(hennan);
        list.add(network);
        list.add(place);
        viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), list));
        intonviewpager();
    }

    private void intonviewpager() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll state change (drag start, settling, idle) and repaints
                // from getCurrentItem. During a drag that is still the old page, so the highlight
                // moves once the pager settles on the new one. selectTab's setCurrentItem then
                // targets the page already current.
                selectTab(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.henan_radio://电台
                selectTab(0);
                break;
            case R.id.network_radio://网络台
                selectTab(1);
                break;
            case R.id.place_radio://地方台
                selectTab(2);
                break;
        }
    }

    /**
     * 设置点击Linearlayout时 改变颜色
     */
    private void selectTab(int i) {

        // The loop runs over list.size() (3), so listtext and linlist need at least that many
        // entries or get throws IndexOutOfBoundsException. Example: selectTab(1) gives entry 1
        // #0081dc on both its text and its background and moves the pager to page 1, while entries
        // 0 and 2 get #333333 text and a #FFFFFF background.
        for (int x = 0; x < list.size(); x++) {
            if (i == x) {
                linlist.get(x).setBackgroundColor(Color.parseColor("#0081dc"));
                listtext.get(x).setTextColor(Color.parseColor("#0081dc"));
                viewPager.setCurrentItem(x);
            } else if (i != x) {
                linlist.get(x).setBackgroundColor(Color.parseColor("#FFFFFF"));
                listtext.get(x).setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    @Override
    public Resources getResources() {//去除设置字体影响
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
