/*
 * Replay screen that only inflates activity_program when created. It implements the click and
 * seek-bar listener interfaces with empty bodies, so even when attached as a listener, taps and
 * seek-bar moves have no effect here.
 */
package cn.lornelor.broadcast.activity;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.ProgramListviewAdapter;
import cn.lornelor.broadcast.bean.FMVodProgramBean;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.zhang.BaseActivity;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import java.util.List;
import java.util.Timer;

/**
 * 三级页面_点播回放
 */
public class ProgramActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    LayerDrawable backgroundLayer;
    LayerDrawable highlightLayer;
    ImageView imageView_back;
    ImageView imageView_comment;
    AvatarImageView imageView_icon;
    ImageView imageView_pause;
    ListView listView;
    TextView textView_content;
    TextView textView_title;
    SharePreferenceU sp;
    int time;
    Timer time1;
    SeekBar seekbar;
    SeekBar progressbar;
    int page =0;
    List<FMVodProgramBean.Programs> list1;
    ProgramListviewAdapter programAdapter;
    /**
     * onCreate sets only the layout and looks up no views, so every view field, sp, time1, list1
     * and programAdapter stay null after creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
