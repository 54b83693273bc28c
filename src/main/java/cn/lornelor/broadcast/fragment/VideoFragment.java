/*
 * Hosts two child fragments, live and on-demand video, in a ViewPager under a two-tab header.
 * Tapping a tab, or a swipe that settles, calls highlightTab. That method turns the chosen tab's
 * text and underline blue and sets the other tab to a white underline and dark grey text. listtext
 * and linlist run parallel to the page list, so index i in each belongs to page i.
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

public class VideoFragment extends Fragment implements View.OnClickListener {
    View view;
    ViewPager viewPager;
    List<Fragment> list;
    LinearLayout linearLayout_02;
    LinearLayout linearLayout_03;
    TextView textView02;
    TextView textView03;
    TextView textView05;
    TextView textView06;
    List<TextView> listtext;
    List<TextView> linlist;
    List<TextView> back_text;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the earlier view keeps the child pages and listeners. The view first leaves its
        // old parent, because it can have only one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.videofragment_layout,null);
        viewPager  = (ViewPager)view.findViewById(R.id.radio_viewpager);
        linearLayout_02 = (LinearLayout)view.findViewById(R.id.network_radio);
        linearLayout_03 = (LinearLayout)view.findViewById(R.id.place_radio);
        textView02 =(TextView)view.findViewById(R.id.new_textview);
        textView03 = (TextView)view.findViewById(R.id.hot_text);
        textView05 =(TextView) view.findViewById(R.id.new_textview_back);
        textView06 = (TextView)view.findViewById(R.id.hot_text_back);
        linearLayout_02.setOnClickListener(this);
        linearLayout_03.setOnClickListener(this);
        listtext = new ArrayList<>();
        linlist = new ArrayList<>();
        listtext.add(textView02);
        listtext.add(textView03);
        linlist.add(textView05);
        linlist.add(textView06);
        list = new ArrayList<>();
        VideoLiveFragment videoLiveFragment = new VideoLiveFragment();
        VideoOnDemandFragment videoOnDemandFragment = new VideoOnDemandFragment();
        list.add(videoLiveFragment);
        list.add(videoOnDemandFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new MainViewPagerAdapter(getChildFragmentManager(),list));
        intonviewpager();
        // The first tab is highlighted directly, because setting page 0 while already on page 0
        // does not scroll, so the settle listener would not run.
        highlightTab(0);
        viewPager.setCurrentItem(0);
        return view;

    }
    private void intonviewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                switch(state){
                    // When settling, getCurrentItem() already reports the target page.
                    case ViewPager.SCROLL_STATE_SETTLING://滑动状态
                        highlightTab(viewPager.getCurrentItem());
                        break;
                }
            }
        });
    }
    //切换标签选中状态
    private void highlightTab(int position) {
        // Loops over the page count, so listtext and linlist need at least as many entries as
        // list. With two pages, both need two.
        for (int i =0;i<list.size();i++) {
            if (position==i){
                linlist.get(i).setBackgroundColor(Color.parseColor("#0081dc"));//底下边线颜色
                listtext.get(i).setTextColor(Color.parseColor("#0081dc"));
            }else{
                if(position!=i){
                    linlist.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    listtext.get(i).setTextColor(Color.parseColor("#333333"));
                }
            }
        }
    }
    //顶部导航栏点击事件
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Clicking a tab highlights it at once. The scroll that follows settles on the same
            // index and highlights it again.
            case R.id.network_radio:
                highlightTab(0);
                viewPager.setCurrentItem(0);
                break;
            case  R.id.place_radio:
                highlightTab(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
