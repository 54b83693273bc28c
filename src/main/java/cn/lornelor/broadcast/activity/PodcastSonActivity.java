/*
 * Second-level podcast screen. It inflates its layout, then hands the root content view to
 * DPZJActivity.showSounds with a title, an empty second text, the icon URL and the sound-list URL,
 * both URLs built from intent extras.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 广播播客 二级页面
 */
public class PodcastSonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By Java string rules, a missing extra is concatenated as the text "null".
        setContentView(R.layout.activity_new_dpzj);
        // The channel's sounds, under its icon (a path below tupian_main_url).
        DPZJActivity.showSounds(findViewById(android.R.id.content), "广播播客", "",
                CONSTANT.tupian_main_url + getIntent().getStringExtra("Icon"),
                CONSTANT.main_url + CONSTANT.zhuanjiyinpin + getIntent().getStringExtra("Channel_id"));
    }
}
