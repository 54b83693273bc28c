/*
 * Fetches the network-station list, shows it, and turns a tapped station into player state on the
 * Application object before starting a player screen. intokhttp replaces the whole adapter with
 * every answer, and the click handler reads from the same list field, so rows and beans stay in
 * step. The view is inflated once and reused when it is created again. A pull starts a reload, and
 * a Timer ends the spinner two seconds later through the handler, whether or not the load has
 * finished.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.NetWorkPlaceActivity;
import cn.lornelor.broadcast.activity.NetworkActivity;
import cn.lornelor.broadcast.adapter.RadioViewAdapter;
import cn.lornelor.broadcast.bean.HenanBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

/**
 * Lists the network stations (list type "2"), with pull-to-refresh. Interactive stations and
 * stations with programmes open NetworkActivity, the others NetWorkPlaceActivity; the channel
 * reaches the player through the Application object.
 */
public class NetworkRadio extends Fragment {
    /**
     * Kept across onCreateView calls, so the list and its adapter survive when the view is
     * requested again.
     */
    View v;
    ListView listView;
    WaveSwipeRefreshLayout ware;
    /**
     * Null until the first answer arrives; no adapter is set before then, so no row can be tapped
     * earlier.
     */
    List<HenanBean> list;

    /**
     * Created with the fragment on the main thread, so handleMessage runs there and may touch the
     * refresh view; arg1 == 1 is the only message it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                ware.setRefreshing(false);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (v != null) {
            // A View can have only one parent, so it is detached from the old container before
            // being returned again.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            return v;
        }
        v = inflater.inflate(R.layout.radiafragment_layout, null);
        listView = (ListView) v.findViewById(R.id.listview);
        ware = (WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
        intware();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intiintent(list.get(position));
            }
        });
        intokhttp();
        return v;
    }

    private void intware() {
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                intokhttp();
                // The TimerTask runs on a background thread, so it only posts a message and leaves
                // stopping the spinner to the handler on the main thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                }, 2000);
            }
        });
    }

    private void intiintent(HenanBean bean) {
        // Without at least one stream address there is nothing to play, so the Application state
        // is left as it was.
        if (bean.getStreams() == null || bean.getStreams().size() == 0) {
            Toast.makeText(getActivity(), "暂无播放信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Application app = (Application) getActivity().getApplication();
        // These four values are set for every station before the screen is chosen; the first
        // stream is the one stored as the url.
        app.setTarget_id(Integer.parseInt(bean.getCid()));
        app.setThe_name(bean.getName());
        app.setImageurl(CONSTANT.New_tui_url + bean.getImage());
        app.setUrl(bean.getStreams().get(0));
        Intent intent;
        // Comparing from the literal keeps a null interact value from throwing; either an interact
        // value of "1" or an isprograms value of 1 picks NetworkActivity.
        if ("1".equals(bean.getInteract()) || bean.getIsprograms() == 1) {
            intent = new Intent(getActivity(), NetworkActivity.class);
            app.setPlay_live(0);
            // The live text fills both description and live_title, and the first stream is also
            // stored as liveurl.
            app.setDescription(bean.getLive());
            app.setLive_title(bean.getLive());
            app.setCompere(bean.getCompere());
            app.setLiveurl(bean.getStreams().get(0));
            app.setTel(bean.getHotline());
            // A station without video streams stores "" rather than null.
            app.setVideo_streams(bean.getVideo_streams() == null || bean.getVideo_streams().size() == 0 ? "" : bean.getVideo_streams().get(0));
        } else {
            intent = new Intent(getActivity(), NetWorkPlaceActivity.class);
            app.setPlay_live(1);
            app.setDescription(bean.getDescription());
        }
        startActivity(intent);
    }

    private void intokhttp() {
        OkHttpUtils.get()
                .url(CONSTANT.feige_main_url + CONSTANT.henanradio_url + CONSTANT.ZuHu_ID + "/" + "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            list = GSON.toList(response, new TypeToken<List<HenanBean>>() {
                            }.getType());
                            // A new adapter is set for each answer, so a refresh replaces all rows
                            // rather than appending to them.
                            listView.setAdapter(new RadioViewAdapter(list));
                        } catch (Exception e) {
                            // A parse failure leaves the previous list and adapter in place.
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
