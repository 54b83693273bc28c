/*
 * Loads the programme list for one day of the current channel and plays a programme's replay on
 * tap. onCreateView seeds today and time from RecentBusiness, registers for day events and loads
 * today; each EventBusTimeBean sets time and loads again. loadPrograms captures the day when it is
 * called, so a slow answer still builds its adapter for the day it asked for. A successful load
 * rebuilds the adapter, and replay() uses that adapter, which exists once any row can be tapped.
 */
package cn.lornelor.broadcast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.ProgramListviewAdapter;
import cn.lornelor.broadcast.bean.EventBusTimeBean;
import cn.lornelor.broadcast.bean.FMVodProgramBean;
import cn.lornelor.broadcast.bean.ProgramBean;
import cn.lornelor.broadcast.bean.RecentBusiness;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Replay tab of the live player: the 30-day strip that WeekFragment draws (a tap reaches the
 * activity's onVodFilter, which posts EventBusTimeBean), the programmes of the chosen day, and a
 * tap on a programme with a replay stream plays it and posts ProgramBean.
 */
public class ToListenFragment extends Fragment {
    View view;
    ListView listView;
    List<FMVodProgramBean.Programs> list = new ArrayList<>();
    ProgramListviewAdapter programAdapter;
    /** Midnight (epoch seconds) of today and of the day shown. */
    int today, time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tolisten_fragment_layout, container, false);
        // WeekFragment goes into the activity's platform FragmentManager, not this support
        // fragment's child manager, and is replaced each time this view is created.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.week_container, new WeekFragment()).commit();
        // The first entry of recently(1) supplies today's day value, which is also the first day
        // loaded.
        today = RecentBusiness.getInstance().recently(1).get(0).getDay();
        time = today;
        listView = (ListView) view.findViewById(R.id.tolisten_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                replay(position);
            }
        });
        // Registered with the view and removed in onDestroyView, so the pairing follows the view's
        // lifetime rather than the fragment's.
        EventBus.getDefault().register(this);
        loadPrograms();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDay(EventBusTimeBean bean) {
        // Loading restarts even when the chosen day equals the one already shown.
        time = bean.getTime();
        loadPrograms();
    }

    private void replay(int position) {
        FMVodProgramBean.Programs program = list.get(position);
        // A programme without a replay stream only toasts; the highlight and the current playback
        // stay as they were.
        if (program.getPlayUrl() == null || program.getPlayUrl().size() == 0) {
            Toast.makeText(getActivity(), "暂无播放信息", Toast.LENGTH_SHORT).show();
            return;
        }
        programAdapter.setSelectedPosition(position);
        // Invalidating redraws every row, so the old highlight clears and the new one shows.
        programAdapter.notifyDataSetInvalidated();
        // The live URL stays, so the FM button still goes back to the live stream.
        Application app = (Application) getActivity().getApplication();
        app.setDescription(program.getTitle());
        app.setPlay_live(3);
        // Only the first replay URL is used; any others are ignored.
        app.setUrl(program.getPlayUrl().get(0));
        app.createservice();
        // The posted ProgramBean is empty; subscribers get the signal, not the programme.
        EventBus.getDefault().post(new ProgramBean());
    }

    private void loadPrograms() {
        final int day = time;
        // URL shape: feige_main_url + PinLv_jiemu + ZuHu_ID + "/" + the channel's target_id + "/"
        // + day.
        OkHttpUtils.get().url(CONSTANT.feige_main_url + CONSTANT.PinLv_jiemu + CONSTANT.ZuHu_ID + "/"
                + ((Application) getActivity().getApplication()).getTarget_id() + "/" + day).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                List<FMVodProgramBean.Programs> programs = GSON.toObject(response, FMVodProgramBean.class).getPrograms();
                // An empty or missing list leaves the previous day's rows on screen; only a toast
                // is shown.
                if (programs == null || programs.size() == 0) {
                    Toast.makeText(getActivity(), "未获取到回听信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                list.clear();
                list.addAll(programs);
                // A new adapter per load, given both the shown day and today so rows can be drawn
                // against today.
                programAdapter = new ProgramListviewAdapter(list, day, today);
                listView.setAdapter(programAdapter);
                // Seconds since the epoch, the same unit as the programmes' begin and end times.
                int now = (int) (System.currentTimeMillis() / 1000);
                // Only when today is shown: scrolls to the programme airing now, with both bounds
                // exclusive; if several match, the last one wins.
                for (int i = 0; day == today && i < list.size(); i++) {
                    if (list.get(i).getBeginTime() < now && list.get(i).getEndTime() > now) {
                        listView.setSelection(i);
                    }
                }
            }
        });
    }
}
