/*
 * Plays a live item in the video layout. onCreate plays the item from the "context" extra and
 * hands the same JSON to LiveFragment_01 as "data". From then on, every EventbusLivebean posted on
 * the bus replaces what is playing.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.EventbusLivebean;
import cn.lornelor.broadcast.bean.LiveBean;
import cn.lornelor.broadcast.fragment.LiveFragment_01;
import cn.lornelor.broadcast.zhang.GSON;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 视频直播: plays the item of the "context" extra (LiveBean.DataBean JSON), live stream or
 * replay, with LiveFragment_01 below; an item picked there (EventbusLivebean) plays instead.
 */
public class PortraitPlayerActivity extends BaseVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("context");
        // The extra is wrapped as an event so that the first item and every later pick go through
        // the same update path.
        update(new EventbusLivebean(data));
        LiveFragment_01 fragment = new LiveFragment_01();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.live_fragment, fragment).commit();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void update(EventbusLivebean event) {
        LiveBean.DataBean item = GSON.toObject(event.eventbuslive, LiveBean.DataBean.class);
        // Live state "2" plays vod_url; any other state plays live_url. For example, state "2"
        // with an empty vod_url shows the title and a toast but plays nothing.
        play("2".equals(item.getLive_state()) ? item.getVod_url() : item.getLive_url(), item.getLive_title(), item.getLive_remark());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
