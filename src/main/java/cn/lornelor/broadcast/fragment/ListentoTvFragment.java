/*
 * Shows a pull-to-refresh list of channels fetched as JSON and opens a playback screen for a
 * tapped channel. onCreateView inflates the layout once and caches it in v, sets up refresh
 * through intware, and starts the first request through intokhttp; later calls reuse the cached
 * view without refetching. Each successful response replaces list and sets a new RadioViewAdapter,
 * and the click handler reads that same list by position. A refresh reruns the request and hides
 * the spinner through a Handler message two seconds later.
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
import cn.lornelor.broadcast.activity.ListentoTvActivity;
import cn.lornelor.broadcast.adapter.RadioViewAdapter;
import cn.lornelor.broadcast.bean.HenanBean;
import cn.lornelor.broadcast.data.PodCastHotData;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.IsLog;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class ListentoTvFragment extends Fragment {
    int pages = 1;
    View v;
    ListView listView;
    List<HenanBean> list;
    List<PodCastHotData.Listbean> podcostlist;
    WaveSwipeRefreshLayout ware;

    /**
     * The default constructor binds this Handler to the Looper of the thread that creates the
     * fragment, so the Timer thread's message makes setRefreshing run there rather than on the
     * timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                //刷新完成  让刷新消失

                ware.setRefreshing(false);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view must be detached from its previous parent before it is returned, because
        // Android will not add a view that already has a parent; this early return also skips
        // reinstalling listeners and reloading data.
        if (v != null) {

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
                // A channel with no streams only shows a toast; otherwise the first stream is the
                // one handed over.
                if (list.get(position).getStreams().size() == 0) {
                    Toast.makeText(getActivity(), "暂无播放信息", Toast.LENGTH_SHORT).show();
                } else {
                    // The selection is passed through setters on the Application object, not as
                    // intent extras; getCid must parse as an int or parseInt throws
                    // NumberFormatException inside the click.
                    Intent intent = new Intent(getActivity(), ListentoTvActivity.class);
                    ((Application) getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
                    ((Application) getActivity().getApplication()).setThe_name(list.get(position).getName());
                    ((Application) getActivity().getApplication()).setDescription(list.get(position).getDescription());
                    ((Application) getActivity().getApplication()).setPlay_live(4);
                    ((Application) getActivity().getApplication()).setImageurl(CONSTANT.New_tui_url + list.get(position).getImage());
                    ((Application) getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
                    startActivity(intent);
                }
            }
        });

        intokhttp();

        return v;
    }

    private void intware() {
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        //刷新监听的动作执行
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages = 1;

                intokhttp();

                // The spinner is hidden after a fixed 2000 ms whether or not the request has
                // finished, and each refresh starts a new Timer thread for this.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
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

    private void intokhttp() {
        StringBuffer stringBuffer = new StringBuffer();


        // The URL is three CONSTANT parts plus a fixed "/6" segment, so every call, refreshes
        // included, fetches the same address.
        stringBuffer.append(CONSTANT.feige_main_url).append(CONSTANT.henanradio_url).append(CONSTANT.ZuHu_ID).append("/").append("6");
        OkHttpUtils
                .get()
                .url(stringBuffer.toString())
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored; the adapter already shown stays, and the
                    // spinner still closes on its timer.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {


                        try {


                            IsLog.loginput("听电视", response);
                            // The anonymous TypeToken subclass keeps the generic List<HenanBean>
                            // type, which Gson needs because erasure would otherwise leave a raw
                            // List.
                            Type type = new TypeToken<List<HenanBean>>() {
                            }.getType();

                            // The empty ArrayList is overwritten at once by the parsed result.
                            list = new ArrayList<HenanBean>();
                            list = GSON.toList(response, type);

                            listView.setAdapter(new RadioViewAdapter(list));
                        } catch (Exception e) {
                            // Any exception from parsing or building the adapter ends in this
                            // toast without being rethrown.
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
