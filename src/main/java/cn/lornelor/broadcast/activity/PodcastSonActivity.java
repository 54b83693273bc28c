package cn.lornelor.broadcast.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 广播播客 二级页面
 */
public class PodcastSonActivity extends AppCompatActivity {

}
