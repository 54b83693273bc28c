/*
 * Shows a refreshable list that joins a main live list with channel and column rows from a second
 * feed, and opens a player for the tapped row. The first time the fragment becomes visible,
 * intokhttplistview requests the main list, starts jiazhibo for the channel feed and fills items;
 * jiazhibo then appends one row per scheduled column and one per channel. items, fenjie and zlist
 * together map a list position to its source: below fenjie a main entry, otherwise the zlist entry
 * at position minus fenjie. yibu is shared by both requests and gates the retry button and
 * pull-to-refresh, while pages decides whether a main response replaces or extends items.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.HenanLiveActivity;
import cn.lornelor.broadcast.activity.PortraitPlayerActivity;
import cn.lornelor.broadcast.adapter.VideoListviewAdapter;
import cn.lornelor.broadcast.bean.HenanBean;
import cn.lornelor.broadcast.bean.LiveBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveFragment extends Fragment {
    /**
     * Starts at 1 and grows after each main-list response; it is not part of the request URL, and
     * only chooses between replacing items (page 1) and appending to them.
     */
    int pages = 1;
    View view;
    WaveSwipeRefreshLayout waveSwipeRefreshLayout;
    VideoListviewAdapter adapter;
    /**
     * Backing list of the adapter: main-list entries first, then one row per channel column
     * (titlelist), then one row per channel (endlist).
     */
    List<LiveBean.DataBean> items;
    /**
     * Channel rows built by jiazhibo, each marked live state 1.
     */
    List<LiveBean.DataBean> endlist;
    /**
     * Column rows built by jiazhibo, one per scheduled program of each channel, in channel order.
     */
    List<LiveBean.DataBean> titlelist;
    ListView listView;
    Context context;
    RelativeLayout error_layout;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the Timer thread in
     * initswipe can stop the refresh animation by sending a message with arg1 set to 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                waveSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * True until the first load has been started from setUserVisibleHint.
     */
    Boolean isjiazai = true;
    Button button_shuaxin;
    /**
     * Player intent for a main-list row, built before the request and started from its callback.
     */
    Intent intent;
    /**
     * Channels parsed from the channel feed.
     */
    List<HenanBean> list;
    /**
     * Owning channel for each row past fenjie: for every column row its channel, then every
     * channel once, so zlist.size() minus list.size() equals the number of column rows.
     */
    List<HenanBean> zlist;
    RelativeLayout player_background_rayout;
    /**
     * Count of rows from the main list; positions below it use items, positions at or above
     * it index zlist after subtracting it.
     */
    int fenjie = 0;
    /**
     * True from a main-list request until its channel rows (jiazhibo) are in or either fails; the
     * refresh and retry wait for it, so responses never overlap.
     */
    Boolean yibu = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An existing view is detached from its old parent and reused, keeping the list, adapter
        // and loaded rows instead of inflating and loading again.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.videolive_fragment_layout, null);
        // container is dereferenced here, so this path needs a non-null container.
        context = container.getContext();
        listView = (ListView) view.findViewById(R.id.listview);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        waveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.wave);
        // items must exist before any response arrives, since both callbacks add to it.
        items = new ArrayList<>();
        initListeners();
        initswipe(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first load waits until the fragment is shown, and isjiazai limits it to once; later
        // loads come from the retry button or pull-to-refresh.
        if (isVisibleToUser && isjiazai) {
            intokhttplistview();
            isjiazai = false;
        }
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below fenjie are main-list entries; all others are column or channel
                // rows.
                if (fenjie > position) {
                    intent = new Intent(context, PortraitPlayerActivity.class);
                    // Marks the entry live before it is serialized into the intent.
                    items.get(position).setLive_state("1");
                    intent.putExtra("context", GSON.toJson(items.get(position)));
                    // The player starts only when the POST with the room id and title answers
                    // success true; a failed call or false shows a toast, and malformed JSON is
                    // only logged.
                    OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                            .addParams("id", items.get(position).getLive_roomid())
                            .addParams("name", items.get(position).getLive_title())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(context, "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        Log.e("返回", response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(context, "信息获取失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // Re-bases the position onto zlist; with fenjie 5 and two column rows,
                    // position 6 becomes zlist index 1, the second column's channel, and position
                    // 7 becomes index 2, the first channel.
                    position = position - fenjie;
                    Intent intent = new Intent(context, HenanLiveActivity.class);
                    ((Application) getActivity().getApplication()).setTarget_id(Integer.parseInt(zlist.get(position).getCid()));
                    // Column rows take the column title from titlelist at the same index; channel
                    // rows take the channel name.
                    if (zlist.get(position).getVideolive() != null && zlist.get(position).getVideolive().size() != 0) {
                        // the first (zlist.size() - list.size()) entries belong to the per-column items
                        if (zlist.size() - list.size() > position) {
                            ((Application) getActivity().getApplication()).setThe_name(titlelist.get(position).getLive_title());
                        } else {
                            ((Application) getActivity().getApplication()).setThe_name(zlist.get(position).getName());
                        }
                    } else {
                        ((Application) getActivity().getApplication()).setThe_name(zlist.get(position).getName());
                    }
                    ((Application) getActivity().getApplication()).setDescription(zlist.get(position).getLive());
                    ((Application) getActivity().getApplication()).setLive_title(zlist.get(position).getLive());
                    ((Application) getActivity().getApplication()).setPlay_live(0);
                    ((Application) getActivity().getApplication()).setCompere(zlist.get(position).getCompere());
                    ((Application) getActivity().getApplication()).setLiveurl(zlist.get(position).getStreams().get(0));
                    ((Application) getActivity().getApplication()).setTel(zlist.get(position).getHotline());
                    ((Application) getActivity().getApplication()).setImageurl(CONSTANT.feige_main + zlist.get(position).getImage());
                    ((Application) getActivity().getApplication()).setUrl(zlist.get(position).getStreams().get(0));
                    ((Application) getActivity().getApplication()).setVideo_streams(zlist.get(position).getVideo_streams().get(0));
                    // No extras are added; the row's data travels only through the Application
                    // fields set above.
                    startActivity(intent);
                }
            }
        });

        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a load is running, so a second set of responses cannot add to
                // items at the same time.
                if (!yibu) {
                    intokhttplistview();
                }
            }
        });
    }

    private void intokhttplistview() {
        // Cleared by this request's error, or by jiazhibo's callbacks once the channel feed
        // answers.
        yibu = true;
        // The connect timeout is 5000 ms; on failure the error layout holding the retry button is
        // shown.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.daifufeizhibolist).build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        yibu = false;
                        if (error_layout.getVisibility() == View.GONE) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The jiazhibo callback appends to items and calls adapter.
                            // The expected row order (main items, columns, channels) holds only if
                            // this response has been applied before that callback runs.
                            jiazhibo();
                            LiveBean liveBean = GSON.toObject(response, LiveBean.class);
                            List<LiveBean.DataBean> list = liveBean.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Every main-list entry gets live state 3 here, whatever the
                                // server sent.
                                list.get(i).setLive_state("3");
                            }
                            // Page 1 rebuilds the list with a new adapter, and fenjie records how
                            // many main entries precede the channel rows; later pages append and
                            // leave fenjie unchanged.
                            if (pages == 1) {
                                items.clear();
                                items.addAll(list);
                                fenjie = items.size();
                                adapter = new VideoListviewAdapter(items);
                                listView.setAdapter(adapter);
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                            } else {
                                items.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            pages++;
                        } catch (Exception e) {
                            // A parse failure, including a missing data list, shows a toast and
                            // the error layout; yibu stays set until jiazhibo's own callback
                            // clears it.
                            Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                            if (error_layout.getVisibility() == View.GONE) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void jiazhibo() {
        OkHttpUtils.get().url(CONSTANT.feige_main + CONSTANT.feige_liveurl).build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared first, so any outcome of this response, a parse failure
                        // included, lets refresh and retry run again.
                        yibu = false;
                        try {
                            Type listType = new TypeToken<List<HenanBean>>() {
                            }.getType();
                            // All four lists are replaced on each response, so click handling uses
                            // the latest feed.
                            list = new ArrayList<>();
                            titlelist = new ArrayList<>();
                            endlist = new ArrayList<>();
                            zlist = new ArrayList<>();
                            list = GSON.toList(response, listType);
                            for (int z = 0; z < list.size(); z++) {
                                LiveBean.DataBean dataBean = new LiveBean.DataBean();
                                dataBean.setLogo(CONSTANT.feige_main + list.get(z).getImage());
                                dataBean.setLive_title(list.get(z).getName());
                                dataBean.setLive_remark(list.get(z).getDescription());
                                dataBean.setStart_time(list.get(z).getTime());
                                dataBean.setLive_state("1");
                                endlist.add(dataBean);
                                // Channels without columns contribute only their channel row.
                                if (list.get(z).getVideolive() != null && list.get(z).getVideolive().size() != 0) {
                                    for (int i = 0; i < list.get(z).getVideolive().size(); i++) {
                                        LiveBean.DataBean dataBean1 = new LiveBean.DataBean();
                                        dataBean1.setLogo(CONSTANT.feige_main + list.get(z).getVideolive().get(i).getColumnlogo());
                                        long now = System.currentTimeMillis();
                                        // Start of the local day from epoch millis, using the raw
                                        // offset, which ignores daylight saving. With +8 h, 02:00
                                        // local is 18:00 UTC the previous day; adding 8 h gives
                                        // 02:00, truncating gives 00:00, and subtracting 8 h gives
                                        // 16:00 UTC the previous day, which is local midnight.
                                        long dayStart = ((now + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24) - TimeZone.getDefault().getRawOffset();

                                        // Times are read as HH:mm from the start of the string;
                                        // for 19:30 the window opens at dayStart plus 19*3600000 +
                                        // 30*60000 = 70,200,000 ms.
                                        String startHour = list.get(z).getVideolive().get(i).getPlaytime_start().substring(0, 2);//开始的小时
                                        String startMinute = list.get(z).getVideolive().get(i).getPlaytime_start().substring(3, 5);
                                        String endHour = list.get(z).getVideolive().get(i).getPlaytime_end().substring(0, 2);
                                        String endMinute = list.get(z).getVideolive().get(i).getPlaytime_end().substring(3, 5);

                                        // Both bounds are inclusive and both are placed on the
                                        // current local day, so state 1 means now falls between
                                        // them today.
                                        if (dayStart + (Integer.parseInt(startHour) * 60 * 60 * 1000) + Integer.parseInt(startMinute) * 60 * 1000 <= now && now <= dayStart + (Integer.parseInt(endHour) * 60 * 60 * 1000) + Integer.parseInt(endMinute) * 60 * 1000) {
                                            dataBean1.setLive_state("1");//直播中
                                        } else {
                                            dataBean1.setLive_state("4");//不在直播时段
                                        }
                                        dataBean1.setLive_title(list.get(z).getVideolive().get(i).getColumnname());
                                        dataBean1.setLive_remark(list.get(z).getDescription());
                                        // The shown time is the first five characters of each end
                                        // joined by a dash, e.g. 19:30-21:00.
                                        dataBean1.setStart_time(list.get(z).getVideolive().get(i).getPlaytime_start().substring(0, 5) + "-" + list.get(z).getVideolive().get(i).getPlaytime_end().substring(0, 5));
                                        titlelist.add(dataBean1);
                                        // Adds the owning channel once per column, so zlist stays
                                        // index-aligned with titlelist.
                                        zlist.add(list.get(z));
                                    }
                                }
                            }
                            // Then every channel in feed order, aligned with endlist.
                            zlist.addAll(list);
                            // Column rows go before channel rows, matching the zlist order the
                            // click handler relies on.
                            items.addAll(titlelist);
                            items.addAll(endlist);
                            // Needs adapter already created by a page-1 main-list response.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initswipe(View view) {
        waveSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        waveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1. While a load is running its answer stands.
                pages = 1;
                if (!yibu) {
                    intokhttplistview();
                }
                // The animation is stopped after 2000 ms whether or not a request was started or
                // has finished.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Sent through handler because the TimerTask runs on the Timer's own
                        // thread.
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                }, 2000);
            }
        });
    }
}
