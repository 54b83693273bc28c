/*
 * Hosts eight category fragments in a ViewPager under a horizontally scrolling strip of text tabs,
 * each tab made of a label and a colour bar. Labels and bars are held in two lists whose index i
 * matches page i, and selectTab recolours all of them and moves the pager. A tap on a label
 * selects its page through onClick. A swipe reports back through the page listener, which also
 * scrolls the tab strip so that the chosen label stays on screen. The root view is built once and
 * reused, so the pages and lists survive later onCreateView calls.
 */
package cn.lornelor.broadcast.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.DPViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendFragment extends Fragment implements View.OnClickListener{
    View view;//根视图
    Activity context;
    TextView recommend_tuijian,recommend_zhibo,recommend_keji,recommend_zixun,recommend_huodong,recommend_original,recommend_science,recommend_scienc;
    TextView recommend_tuijian_back,recommend_zhibo_back,recommend_yuanchuang_back,recommend_zixun_back,recommend_huodong_back,recommend_yule_back,recommend_zhaokao_back,recommend_keji_back;
    ViewPager viewPager;//栏目页面
    HorizontalScrollView horsv;//滚动条
    List<Fragment> viewpagerlist;//滚动界面集合
    List<TextView> textlist_01;//滚动条文字集合
    List<TextView> textlist_02;//滚动是文字背景集合
    /**
     * Color.parseColor reads these strings on each selectTab call: blue for the chosen label and
     * its bar, dark grey for the other labels, white for the other bars.
     */
    String xuanzhong="#0081dc";//选中状态
    String feixuanzhong="#FFFFFF";//非选中状态
    String heizhi="#333333";//黑色
    /**
     * Screen metrics in pixels from the default display, read once; only the width is used, to
     * decide how far to scroll the tab strip.
     */
    DisplayMetrics metrics;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A later call hands back the same view tree after removing it from its old parent, since
        // a view can have only one parent.
        if(view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }else{
            view=inflater.inflate(R.layout.mainrecommendfragment_layout,null);
            // getActivity must not be null here, because its WindowManager is used at once.
            context = getActivity();
            WindowManager windowManager = context.getWindowManager();
            metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // The order matters: intiview finds the views that intidata puts into the tab lists,
            // and the adapter is set before selectTab(0) colours tab 0 and shows page 0.
            intiview();
            intidata();
            setviewpager();
            selectTab(0);
        }
        return view;
    }

    /**
     * 切换到第i个栏目并更新标签颜色
     */

    private void selectTab(int i){
        // Runs over the page count, so both label lists need one entry per page; tab i is coloured
        // as selected and shown without a scroll animation, and all others are reset.
        for(int j=0;j<viewpagerlist.size();j++){
            if(j==i){
                textlist_01.get(j).setTextColor(Color.parseColor(xuanzhong));
                textlist_02.get(j).setBackgroundColor(Color.parseColor(xuanzhong));
                viewPager.setCurrentItem(j,false);
            }else{
                textlist_01.get(j).setTextColor(Color.parseColor(heizhi));
                textlist_02.get(j).setBackgroundColor(Color.parseColor(feixuanzhong));
            }
        }
    }

    /**
     * 添加界面
     */
    private void setviewpager(){
        // The pages are child fragments, so they go through this fragment's child FragmentManager.
        viewPager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(),viewpagerlist));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Tabs update as the swipe starts to settle.
                if(state==ViewPager.SCROLL_STATE_SETTLING){
                    selectTab(viewPager.getCurrentItem());
                    TextView currentLabel=textlist_01.get(viewPager.getCurrentItem());
                    // overflow is how far the label's right edge lies past the screen width; a
                    // right edge of 1300 on a 1080-pixel screen scrolls the strip to 220, and a
                    // label within the screen scrolls it back to 0.
                    int overflow=currentLabel.getRight()-metrics.widthPixels;
                    if(overflow>0)
                       horsv.smoothScrollTo(overflow,0);
                    else
                        horsv.smoothScrollTo(0,0);
                }
            }
        });
    }

    /**
     * 添加数据
     */
    private void intidata(){
        // The order of fragments here fixes the page indexes that the tabs and onClick rely on.
        viewpagerlist=new ArrayList<>();
        textlist_01=new ArrayList<TextView>();
        textlist_02=new ArrayList<TextView>();

        viewpagerlist.add(new RecommendFragment());//推荐
        viewpagerlist.add(new OriginalNewsFragment());//原创新闻
        viewpagerlist.add(new ActivityFragment());//活动
        viewpagerlist.add(new MainFragment());//资讯
        viewpagerlist.add(new TourismNewsFragment());//旅游
        viewpagerlist.add(new ExamNewsFragment());//招考
        viewpagerlist.add(new RecreationNewsFragment());//娱乐
        viewpagerlist.add(new ScienceNewsFragment());//科技

        // Entry i is the label for page i. onClick passes the same index, for example
        // recommend_keji is third so selectTab(2).
        textlist_01.add(recommend_tuijian);
        textlist_01.add(recommend_zhibo);
        textlist_01.add(recommend_keji);
        textlist_01.add(recommend_zixun);
        textlist_01.add(recommend_huodong);
        textlist_01.add(recommend_original);
        textlist_01.add(recommend_science);
        textlist_01.add(recommend_scienc);

        // The bars follow the same index order, with bar i going with page i.
        textlist_02.add(recommend_tuijian_back);
        textlist_02.add(recommend_zhibo_back);
        textlist_02.add(recommend_yuanchuang_back);
        textlist_02.add(recommend_zixun_back);
        textlist_02.add(recommend_huodong_back);
        textlist_02.add(recommend_yule_back);
        textlist_02.add(recommend_zhaokao_back);
        textlist_02.add(recommend_keji_back);
    }

    /**
     * 初始化
     */
    private void intiview(){
        viewPager=(ViewPager)view.findViewById(R.id.recommend_viewpager);

        recommend_tuijian=(TextView)view.findViewById(R.id.recommend_tuijian);
        recommend_huodong=(TextView)view.findViewById(R.id.recommend_huodong);
        recommend_zhibo=(TextView)view.findViewById(R.id.recommend_zhibo);
        recommend_original=(TextView)view.findViewById(R.id.recommend_original);
        recommend_science=(TextView)view.findViewById(R.id.recommend_science);
        recommend_scienc=(TextView)view.findViewById(R.id.recommend_scienc);
        recommend_keji=(TextView)view.findViewById(R.id.recommend_keji);
        recommend_zixun=(TextView) view.findViewById(R.id.recommend_zixun);

        // All eight labels share this fragment as their click listener, and onClick tells them
        // apart by view id.
        recommend_tuijian.setOnClickListener(this);
        recommend_zhibo.setOnClickListener(this);
        recommend_huodong.setOnClickListener(this);
        recommend_original.setOnClickListener(this);
        recommend_science.setOnClickListener(this);
        recommend_scienc.setOnClickListener(this);
        recommend_keji.setOnClickListener(this);
        recommend_zixun.setOnClickListener(this);


        recommend_huodong_back=(TextView)view.findViewById(R.id.recommend_huodong_back);
        recommend_tuijian_back=(TextView)view.findViewById(R.id.recommend_tuijian_back);
        recommend_zhibo_back=(TextView) view.findViewById(R.id.recommend_zhibo_back);
        recommend_yule_back=(TextView)view.findViewById(R.id.recommend_yule_back);
        recommend_zhaokao_back=(TextView)view.findViewById(R.id.recommend_zhaokao_back);
        recommend_keji_back=(TextView)view.findViewById(R.id.recommend_keji_back);
        recommend_yuanchuang_back=(TextView)view.findViewById(R.id.recommend_yuanchuang_back);
        recommend_zixun_back=(TextView)view.findViewById(R.id.recommend_zixun_back);
        horsv=(HorizontalScrollView)view.findViewById(R.id.horsv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recommend_tuijian:
                selectTab(0);
                break;
            case R.id.recommend_original:
                selectTab(5);
                break;
            case R.id.recommend_scienc:
                selectTab(7);
                break;
            case R.id.recommend_science:
                selectTab(6);
                break;
            case R.id.recommend_huodong:
                selectTab(4);
                break;
            case R.id.recommend_keji:
                selectTab(2);
                break;
            case R.id.recommend_zhibo:
                selectTab(1);
                break;
            case R.id.recommend_zixun:
                selectTab(3);
                break;
        }
    }


}
