/*
 * Shows one live or replay item, passed in as JSON under the "data" argument, in a list header,
 * and lists related entries loaded from the server below it. onCreateView parses the argument,
 * fills the header through inidata, adds it, installs listeners and starts the list request. The
 * load filters out unplayable entries with dropUnplayable before storing them in items, which the
 * click handler reads by position. A tap sends the entry to an interaction endpoint and, on
 * success, moves that entry into the header and broadcasts it over EventBus.
 */
package cn.lornelor.broadcast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.VideoListviewAdapter;
import cn.lornelor.broadcast.bean.EventbusLivebean;
import cn.lornelor.broadcast.bean.LiveBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment_01 extends Fragment {
    private final static int CODE_FOR_READ_PERMISSION = 65537;

    ListView listView;
    List<LiveBean.DataBean> items;
    VideoListviewAdapter adapter;

    TextView live_zubo_context, live_context_01, live_title;
    ImageView live_zubo_icon, live_static;
    LiveBean.DataBean liveItem;

    int pages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livefragment_01, null);

        // getArguments must hold a "data" string of LiveBean.DataBean JSON; a fragment created
        // without arguments fails here with a NullPointerException.
        liveItem = GSON.toObject(getArguments().getString("data"), LiveBean.DataBean.class);

        // The adapter is built on this same list object, so later loads change it in place.
        items = new ArrayList<>();
        // A rebuilt view has a new list and list view, so its first load starts over at page 1.
        pages = 1;

        listView = (ListView) view.findViewById(R.id.listview_01);

        View header = inflater.inflate(R.layout.livefragment_listview_heard, null);

        live_title = (TextView) header.findViewById(R.id.live_title);
        live_static = (ImageView) header.findViewById(R.id.live_static);
        live_zubo_icon = (ImageView) header.findViewById(R.id.live_zubo_icon);
        live_context_01 = (TextView) header.findViewById(R.id.live_context_01);
        live_zubo_context = (TextView) header.findViewById(R.id.live_zubo_context);
        inidata();

        // Passing false for isSelectable keeps the header from receiving item clicks, so
        // onItemClick fires only for data rows, whose positions start at 1; adding it before
        // setAdapter matters on older Android releases, which reject a header added after an
        // adapter.
        listView.addHeaderView(header, null, false);

        initListeners();

        intokhttplistview();

        return view;
    }


    private void inidata() {
        // States "1" and "2" each pick a badge image; any other value keeps the image from the
        // layout.
        if (liveItem.getLive_state().equals("1")) {
            live_static.setImageResource(R.drawable.chengsezhibo);
        } else if (liveItem.getLive_state().equals("2")) {
            live_static.setImageResource(R.drawable.chengsehuikan);
        }

        live_title.setText(liveItem.getLive_title());

        // A null or empty logo URL falls back to the bundled logo drawable instead of going to
        // ImageLoader.
        if (liveItem.getUseLogo() != null && !liveItem.getUseLogo().equals("")) {
            ImageLoader.getInstance().displayImage(liveItem.getUseLogo(), live_zubo_icon);

        } else {
            live_zubo_icon.setImageResource(R.drawable.logo);
        }
        live_context_01.setText(liveItem.getLive_remark());
        live_zubo_context.setText(liveItem.getNickname());

    }

    private void intokhttplistview() {
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + CONSTANT.shipintuijianhuifang + liveItem.getArticleid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; items and the adapter stay as they
                        // were.
                        Log.e("怎么", e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            // If data is null or an entry has no state, the code below throws, the
                            // toast is shown, and pages is not advanced.
                            LiveBean liveBean = GSON.toObject(response, LiveBean.class);

                            // Filtering happens in place on the response list, before it is copied
                            // into items.
                            dropUnplayable(liveBean.getData());

                            // The first load (pages == 1) replaces the contents and creates the
                            // adapter. Later loads append to items and notify the existing
                            // adapter, which must already exist. pages is not part of the request
                            // URL.
                            if (pages == 1) {
                                items.clear();

                                items.addAll(liveBean.getData());

                                adapter = new VideoListviewAdapter(items);
                                listView.setAdapter(adapter);
                            } else {
                                items.addAll(liveBean.getData());

                                adapter.notifyDataSetChanged();
                            }

                            pages++;
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // Drops entries that are not playable: state "0", or state "2" without a replay URL
    private void dropUnplayable(List<LiveBean.DataBean> list) {

        // Removing at i shifts the next entry into slot i, so i steps back to check it again; for
        // states "0","0","1", i=0 removes, leaving "0","1", i returns to 0 and removes again,
        // leaving "1", which is kept.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLive_state().equals("0")) {
                list.remove(i);
                i--;
            } else {
                if (list.get(i).getLive_state().equals("2")) {
                    // A state "2" entry survives only with a non-null, non-empty replay URL; every
                    // state other than "0" and "2" is kept.
                    if (list.get(i).getVod_url() == null || list.get(i).getVod_url().equals("")) {
                        list.remove(i);
                        i--;
                    }
                }
            }
        }

    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is final because the network callback reads it after onItemClick has
            // returned.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // position - 1 skips the list header
                OkHttpUtils
                        .post()
                        .url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                        .addParams("id", items.get(position - 1).getLive_roomid())
                        .addParams("name", items.get(position - 1).getLive_title())
                        .build()
                        .execute(new StringCallback() {
                            // A failed interaction request does nothing, so the header keeps its
                            // current entry.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {

                                try {
                                    // A non-JSON response or one without a boolean "success" field
                                    // throws JSONException, which is only printed, leaving the
                                    // header unchanged.
                                    JSONObject jsonObject = new JSONObject(response);

                                    // On success the header is refilled from the tapped entry by
                                    // the same rules inidata applies to the argument item.
                                    if (jsonObject.getBoolean("success")) {

                                        if (items.get(position - 1).getLive_state().equals("1")) {
                                            live_static.setImageResource(R.drawable.chengsezhibo);
                                        } else if (items.get(position - 1).getLive_state().equals("2")) {
                                            live_static.setImageResource(R.drawable.chengsehuikan);
                                        }

                                        live_title.setText(items.get(position - 1).getLive_title());

                                        if (items.get(position - 1).getUseLogo() != null && !items.get(position - 1).getUseLogo().equals("")) {
                                            ImageLoader.getInstance().displayImage(items.get(position - 1).getUseLogo(), live_zubo_icon);

                                        } else {
                                            live_zubo_icon.setImageResource(R.drawable.logo);
                                        }
                                        live_context_01.setText(items.get(position - 1).getLive_remark());
                                        live_zubo_context.setText(items.get(position - 1).getNickname());

                                        // The tapped entry is turned back into JSON and posted on
                                        // the default EventBus as an EventbusLivebean.
                                        EventBus.getDefault().post(new EventbusLivebean(GSON.toJson(items.get(position - 1))));

                                    } else {
                                        Toast.makeText(parent.getContext(), "信息获取失败", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = listView.getLastVisiblePosition();
                    int count = listView.getCount();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }



}
