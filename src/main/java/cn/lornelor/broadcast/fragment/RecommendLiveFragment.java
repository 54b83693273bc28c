/*
 * Registers itself on the default EventBus only between onResume and onPause, and on each
 * EventbusLivebean starts PortraitPlayerActivity with the event's eventbuslive value in the extra
 * "context", so only the visible tab opens the player.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Intent;

import cn.lornelor.broadcast.activity.PortraitPlayerActivity;
import cn.lornelor.broadcast.bean.EventbusLivebean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 直播 tab of RecommendActivity: the live list that VideoLiveFragment_01 shows. While it is shown,
 * a room that passed the interaction check (EventbusLivebean) opens PortraitPlayerActivity.
 */
public class RecommendLiveFragment extends VideoLiveFragment_01 {

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired, so a second
        // resume does not register a second time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the tab is paused reach no handler in this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void open(EventbusLivebean event) {
        startActivity(new Intent(getActivity(), PortraitPlayerActivity.class).putExtra("context", event.eventbuslive));
    }
}
