/*
 * Pages through the podcast list. load() requests main_url + bklm + page + order, clears the rows
 * when that page is 1, appends the answer and moves pages to the next number. The loading flag
 * allows one request at a time, and end, set when a page returns no items, stops the scroll
 * listener from asking for more. A pull resets pages and end and reloads from page 1. The view is
 * inflated once and reused, so the rows survive when it is requested again.
 */
package cn.lornelor.broadcast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.PodcastNewAdapter;
import cn.lornelor.broadcast.data.PodCastHotData;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 最热播客: podcasts page by page (main_url + bklm + page), more at the end of the list until a
 * page comes back empty; a pull reloads page 1. A row's arrow opens PodcastSonActivity.
 */
public class PodcastHotFragment extends Fragment{
    /** Appended to every request; PodcastNewFragment asks for the newest first. */
    String order = "";
    View view;
    ListView listView;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    List<PodCastHotData.Listbean> list = new ArrayList<>();
    PodcastNewAdapter adapter;
    /**
     * The next page to request, not a count; the first request uses 1.
     */
    int pages = 1;
    boolean loading;
    /**
     * Set when the last answer held no items; a pull clears it.
     */
    boolean end;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.qg_layout, null);
        listView = (ListView) view.findViewById(R.id.podcostson_listview);
        adapter = new PodcastNewAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
                // Loads only when scrolling stops with the last row visible; onScroll is left
                // empty, so the list does not load while it is still moving.
                if (state == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1 && !end) {
                    load();
                }
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
            }
        });
        swipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.podcost_hot_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before load() means the answer is for page 1, so it clears the old
                // rows instead of appending to them.
                pages = 1;
                end = false;
                load();
            }
        });
        load();
        return view;
    }

    void load() {
        // A call made during a running request is dropped, not queued; the running request's
        // answer still ends the spinner.
        if (loading) {
            return;
        }
        loading = true;
        // Captured per request, so the answer's checks use the page that was actually requested.
        final int page = pages;
        // order goes right after the page number; PodcastNewFragment's value begins with &, so it
        // adds a further query parameter.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.bklm + page + order).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // Only the list array of the answer is mapped. A missing key or bad JSON
                    // throws, and the catch leaves the rows, pages and end unchanged.
                    List<PodCastHotData.Listbean> items = GSON.toList(new JSONObject(response).getJSONArray("list").toString(),
                            new TypeToken<List<PodCastHotData.Listbean>>() {
                            }.getType());
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(items);
                    adapter.notifyDataSetChanged();
                    // Example: pages 1 and 2 return rows and page 3 returns []; end becomes true
                    // and pages becomes 4, and no more loads start until a pull.
                    end = items.isEmpty();
                    pages = page + 1;
                } catch (Exception e) {
                }
            }
        });
    }
}
