/*
 * Shows a channel's comments and posts new ones, both against the hudong address with an
 * auth-wrapped path. page is the next page to fetch and pages is the server's count. intokhttp
 * fetches page, replaces the rows for page 1 or appends them otherwise, then advances page. The
 * scroll listener asks for more while page <= pages and no request is running. A successful send
 * resets page to 1 and reloads the list.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.NetworkListviewAdapter;
import cn.lornelor.broadcast.bean.CommentBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Comments of the channel in Application (target id): a paged list, loading the next page at the
 * end, and a box to send a comment (login needed). A picture comment opens full screen through
 * EventBusPhotoView.
 */
public class InteractionFragment extends Fragment {
    View view;
    ListView listView;
    EditText editText;
    List<CommentBean.Listbean> list = new ArrayList<>();
    NetworkListviewAdapter adapter;
    /**
     * The next page to request; it starts at 1 and grows by one with each successful answer.
     */
    int page = 1;
    /**
     * The total page count the server reported; it starts at 1 so the first load passes the check
     * before any answer.
     */
    int pages = 1;
    /**
     * True while a list request runs; onScroll fires many times per scroll, and this flag keeps
     * those calls from starting duplicate requests for the same page.
     */
    boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.interaction_fragment_layout, container, false);
        listView = (ListView) view.findViewById(R.id.interaction_listview);
        editText = (EditText) view.findViewById(R.id.comment_edit);
        adapter = new NetworkListviewAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page loads once the last row shows, while pages remain.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && page <= pages && !loading) {
                    // Example: with pages = 3, three answers move page to 4, and 4 <= 3 fails, so
                    // no fourth request starts; totalItemCount > 0 keeps an empty list from
                    // loading alongside the first request.
                    intokhttp();
                }
            }
        });
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The first page load; the list stays empty until it answers.
        intokhttp();
        return view;
    }

    private void intokhttp() {
        loading = true;
        // The channel id is read from the Application on every request, so it follows whatever
        // target was set there.
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglunlist))
                .addParams("channelId", ((Application) getActivity().getApplication()).getTarget_id() + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clears the flag so the next scroll to the end retries the same page,
                        // since page did not advance.
                        loading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loading = false;
                        CommentBean been = GSON.toObject(response, CommentBean.class);
                        if (page == 1) {
                            // Page 1 replaces the rows, which is how the reload after sending
                            // avoids appending the first page a second time.
                            list.clear();
                        }
                        list.addAll(been.getList());
                        // Read on every answer, so a changed total applies to the next scroll.
                        pages = been.getPages();
                        // Advanced only after success; the next request sends this value.
                        page++;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void send() {
        SharePreferenceU sp = SharePreferenceU.getInstance(getActivity());
        // Login state is the "yes" string stored under islogin; any other value, including the
        // "no" default, opens the login screen instead of sending.
        if (!sp.read("islogin", "no").equals("yes")) {
            startActivity(new Intent(getActivity(), ThirdpartyLoginsActivity.class));
        } else if (editText.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun))
                    .addParams("id", "0")
                    .addParams("content", editText.getText().toString())
                    .addParams("fromUid", sp.read("id", "0"))
                    .addParams("creater", sp.read("weibousername", "***"))
                    .addParams("channelId", ((Application) getActivity().getApplication()).getTarget_id() + "")
                    .addParams("toId", "-1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                            editText.setText("");
                            // Restarts from the first page so the reloaded page replaces the
                            // current rows.
                            page = 1;
                            intokhttp();
                        }
                    });
        }
    }
}
