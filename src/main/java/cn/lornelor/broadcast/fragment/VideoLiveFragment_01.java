/*
 * Shows a paged list of live entries that loads more as the user scrolls to the end, and announces
 * the tapped entry on the default EventBus. onCreateView adds an empty ViewStub header and
 * requests page 1; each response is unwrapped, filtered by dropUnplayable and then either replaces
 * items or is appended. The header shifts every list position by one, so the click handler reads
 * items at position minus one. yibu is set during each page request so the scroll listener does
 * not start another.
 */
package cn.lornelor.broadcast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.VideoListviewAdapter;
import cn.lornelor.broadcast.bean.EventbusLivebean;
import cn.lornelor.broadcast.bean.LiveBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoLiveFragment_01 extends Fragment {

    ListView listView;
    List<LiveBean.DataBean> items;
    VideoListviewAdapter adapter;
    int pages = 1;
    // True while a page request is in flight; the scroll listener waits for it.
    Boolean yibu = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livefragment_01, null);
        items = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listview_01);
        // The header occupies position 0 and is counted by getCount, which both the click handler
        // and the scroll check depend on.
        ViewStub viewStub = new ViewStub(getActivity());
        listView.addHeaderView(viewStub);
        initListeners();
        intokhttplistview();
        return view;
    }
    private void intokhttplistview() {
        Log.e("神经病", CONSTANT.mainlivelistview + CONSTANT.livelistview + pages);
        yibu = true;
        // pages is appended to the URL, so each call requests the page after the last one
        // answered.
        OkHttpUtils.post().url(CONSTANT.mainlivelistview + CONSTANT.livelistview + pages).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                yibu = false;
                Log.e("怎么", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                yibu = false;
                // The body is treated as wrapped: the first five characters and the last one are
                // cut before parsing, so a 100-character body keeps indices 5 to 98, 94
                // characters.
                response = response.substring(5, response.length());
                response = response.substring(0, response.length() - 1);
                Log.e("直播", response);
                LiveBean liveBean = GSON.toObject(response, LiveBean.class);
                List<LiveBean.DataBean> list = liveBean.getData();
                dropUnplayable(list);
                // Page 1 builds a new adapter over the cleared items; later pages append and
                // notify the existing adapter.
                if (pages == 1) {
                    items.clear();
                    Log.e("onPostExecute: ", items.size() + "");
                    items.addAll(list);
                    adapter = new VideoListviewAdapter(items);
                    listView.setAdapter(adapter);
                } else {
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                pages++;
            }
        });
    }

    //过滤直播回放的为空的项
    private void dropUnplayable(List<LiveBean.DataBean> list) {
        // After a removal i steps back so the element that slid into that index is checked too;
        // for states [0, 1, 2 without vod_url], the first and last are dropped and only the
        // state-1 entry stays.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLive_state().equals("0")) {
                list.remove(i);
                i--;
            } else {
                if (list.get(i).getLive_state().equals("2")) {
                    // State-2 entries are kept only with a non-empty vod_url; every state other
                    // than 0 and 2 is kept as is.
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position minus one skips the header row; the entry is posted as JSON only when
                // the server answers success true, and failed calls are ignored.
                OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                        .addParams("id", items.get(position - 1).getLive_roomid())
                        .addParams("name", items.get(position - 1).getLive_title())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("返回结果", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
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
                // getLastVisiblePosition and getCount both include the header, so the comparison
                // is made on the same scale.
                int lastitem = listView.getLastVisiblePosition();
                int alllistitem = listView.getCount() - 1;
                // Once scrolling stops with the last row visible and no request is running, the
                // next page is requested.
                if (scrollState == SCROLL_STATE_IDLE && !yibu) {
                    if (lastitem == alllistitem) {
                        intokhttplistview();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private static final int CODE_FOR_READ_PERMISSION = 0x00010001;

}
