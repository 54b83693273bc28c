package cn.lornelor.broadcast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lornelor.broadcast.activity.DPZJActivity;
import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.XWFragmentAdapter;
import cn.lornelor.broadcast.bean.XWBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

/**
 * One on-demand category's albums (main_url + path + page), as XWFragment shows the news ones:
 * more pages load at the end of the list, a pull reloads page 1, a tap opens DPZJActivity.
 */
public class CategoryFragment extends Fragment {
    final String path;
    View view;
    ListView listView;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    List<XWBean.ListBean> list = new ArrayList<>();
    XWFragmentAdapter adapter;
    int pages = 1;
    int zpages = 1;
    /** True while a page is being fetched, so one page is not asked for twice. */
    boolean loading;

    CategoryFragment(String path) {
        this.path = path;
    }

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
        adapter = new XWFragmentAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), DPZJActivity.class);
                intent.putExtra("item", GSON.toJson(list.get(position)));
                ((Application) getActivity().getApplication()).setChannelId(list.get(position).getId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
                if (state == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1 && pages <= zpages) {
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
                pages = 1;
                load();
            }
        });
        load();
        return view;
    }

    void load() {
        if (loading) {
            return;
        }
        loading = true;
        final int page = pages;
        OkHttpUtils.get().url(CONSTANT.main_url + path + page).build().execute(new StringCallback() {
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
                    XWBean bean = GSON.toObject(response, XWBean.class);
                    if (page == 1) {
                        list.clear();
                        zpages = Integer.parseInt(bean.getPages());
                    }
                    list.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    pages = page + 1;
                } catch (Exception e) {
                }
            }
        });
    }
}
