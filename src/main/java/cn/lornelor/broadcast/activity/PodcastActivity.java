/*
 * Hosts two podcast lists in a ViewPager and keeps the two tab buttons above it painted to match
 * the page shown. onCreate loads the shared highlight drawable and binds the views in initview. It
 * then builds the fragment list with page 0 = PodcastHotFragment and page 1 = PodcastNewFragment,
 * and only after that attaches the page listener. A tab tap and a swipe both end in the same
 * repaint, so the tabs stay in step whichever way the page changes. getResources is overridden to
 * pin the configuration to its defaults.
 */
package cn.lornelor.broadcast.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.MainViewPagerAdapter;
import cn.lornelor.broadcast.fragment.PodcastNewFragment;
import cn.lornelor.broadcast.fragment.PodcastHotFragment;
import cn.lornelor.broadcast.personview.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播播客
 */
public class PodcastActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager viewPager;
    List<Fragment> list;
    LinearLayout podcost_hot;
    LinearLayout podcost_new;
    ImageView hot_imageview;
    TextView hot_text;
    ImageView new_imageview;
    TextView new_text;
    /**
     * One highlight drawable instance is shared by both tabs. Only the selected tab carries it at
     * any moment, because the other tab is reset to a plain color background in the same step.
     */
    LayerDrawable selectedBackground;
    ImageView player_01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast);
        //改变状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this);
        // This goes through the overridden getResources below, so the configuration is reset to
        // defaults before the drawable is loaded.
        selectedBackground = (LayerDrawable) getResources().getDrawable(R.drawable.waneview);
        initview();
        list = new ArrayList<Fragment>();
        PodcastNewFragment podcastnew = new PodcastNewFragment();
        PodcastHotFragment podcoshot = new PodcastHotFragment();
        // Add order fixes the page indexes: the hot fragment must be added first to be page 0,
        // which both onPageSelected and onClick assume.
        list.add(podcoshot);
        list.add(podcastnew);
        // The views must already be bound by initview, because the listener attached next touches
        // them on every page change.
        viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), list));
        listener();
    }

    private void initview() {
        viewPager = (ViewPager) findViewById(R.id.podcost_viewpager);
        podcost_hot = (LinearLayout) findViewById(R.id.podcost_hot);
        podcost_hot.setOnClickListener(this);
        podcost_new = (LinearLayout) findViewById(R.id.podcost_new);
        podcost_new.setOnClickListener(this);

        hot_imageview = (ImageView) findViewById(R.id.hot_imageview);
        hot_text = (TextView) findViewById(R.id.hot_textview);
        new_imageview = (ImageView) findViewById(R.id.new_imageview);
        new_text = (TextView) findViewById(R.id.new_textview);
    }

    //viewpager监听器 滑动
    private void listener() {
        // Only onPageSelected acts. It fires whenever a swipe or setCurrentItem lands on a
        // different page, so swiping updates the tabs without any tap.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For page 0 the hot tab gets the highlight background, white icon and selected
                // text color, and the new tab goes back to a white background, the yellow bulb and
                // the unselected text color. Positions other than 0 and 1 change nothing.
                if (position == 0) {
                    hot_imageview.setImageResource(R.drawable.hot_podcast_white);
                    podcost_hot.setBackground(selectedBackground);
                    hot_text.setTextColor(Color.rgb(0xff, 0xf4, 0xe6));

                    podcost_new.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
                    new_imageview.setImageResource(R.drawable.yellow_bulb);
                    new_text.setTextColor(Color.rgb(0x97, 0x97, 0x97));
                }
                if (position == 1) {
                    hot_imageview.setImageResource(R.drawable.hot_podcast);
                    podcost_hot.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
                    hot_text.setTextColor(Color.rgb(0x97, 0x97, 0x97));

                    podcost_new.setBackground(selectedBackground);
                    new_imageview.setImageResource(R.drawable.white_bulb);
                    new_text.setTextColor(Color.rgb(0xff, 0xf4, 0xe6));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // This repeats the onPageSelected painting right after setCurrentItem. When the page
        // really changes, onPageSelected paints the same state again, so both places must be kept
        // identical when icons or colors change.
        switch (view.getId()) {
            case R.id.podcost_hot://最热
                viewPager.setCurrentItem(0);
                hot_imageview.setImageResource(R.drawable.hot_podcast_white);
                podcost_hot.setBackground(selectedBackground);
                hot_text.setTextColor(Color.rgb(0xff, 0xf4, 0xe6));

                podcost_new.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
                new_imageview.setImageResource(R.drawable.yellow_bulb);
                new_text.setTextColor(Color.rgb(0x97, 0x97, 0x97));

                break;

            case R.id.podcost_new://最新
                viewPager.setCurrentItem(1);
                hot_imageview.setImageResource(R.drawable.hot_podcast);
                podcost_hot.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
                hot_text.setTextColor(Color.rgb(0x97, 0x97, 0x97));

                podcost_new.setBackground(selectedBackground);
                new_imageview.setImageResource(R.drawable.white_bulb);
                new_text.setTextColor(Color.rgb(0xff, 0xf4, 0xe6));

                break;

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
