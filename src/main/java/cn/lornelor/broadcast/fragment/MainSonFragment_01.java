/*
 * Shows one paged news list from an address that subclasses choose by overriding listurl(). pages
 * holds the next page number and zongpage the total reported by the server. okhttplistview fetches
 * listurl() plus pages, appends the rows and advances pages. The scroll listener starts the next
 * load only when scrolling stops with the last row visible and yibu shows that no request is
 * running.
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
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.MainListViewAdapter;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页 tab 资讯: the paged news list under MainActivity's banner; a row opens the article.
 */
public class MainSonFragment_01 extends Fragment {
    ListView listView;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * The next page to fetch, not the page count; it starts at 1 and grows after each good answer.
     */
    int pages = 1;
    /**
     * The total page count from the last answer; it stays 1 until the first answer arrives.
     */
    int zongpage = 1;
    /**
     * Set while a request runs, so a second idle stop at the bottom cannot fetch the same page
     * twice.
     */
    boolean yibu = false;

    /**
     * The list address; the page number is appended.
     */
    String listurl() {
        return CONSTANT.main_url + CONSTANT.main_listview;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainsonfragment_layout, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new MainListViewAdapter(itembeanlist));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Next page when the list stops with its last row shown; past the last page only a toast.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu) {
                    // Example: with zongpage = 2, after one answer pages is 2, so page 2 loads;
                    // after that pages is 3, 2 >= 3 fails, and only the toast shows.
                    if (zongpage >= pages) {
                        okhttplistview();
                    } else {
                        Toast.makeText(listView.getContext(), "已经加载全部内容", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // When the view is created again on the same instance, pages is already past 1, so the
        // rows already held are shown without a new first request.
        if (pages == 1) {
            okhttplistview();
        }
        return view;
    }

    private void okhttplistview() {
        yibu = true;
        // The page number goes directly after the address, so listurl() must end where a page
        // number belongs.
        OkHttpUtils.get().url(listurl() + pages).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Also reset on failure; pages is unchanged, so the next idle stop at the bottom
                // retries the same page.
                yibu = false;
                Toast.makeText(listView.getContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                yibu = false;
                try {
                    MainListviewBean bean = GSON.toObject(response, MainListviewBean.class);
                    itembeanlist.addAll(bean.getList());
                    // A non-numeric pages value throws here, after the rows were added but before
                    // pages advances, and ends in the catch with the data-error toast.
                    zongpage = Integer.parseInt(bean.getPages());
                    pages++;
                    ((MainListViewAdapter) listView.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(listView.getContext(), "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
