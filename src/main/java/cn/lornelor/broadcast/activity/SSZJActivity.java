/*
 * Lists the albums that match the search text in the "key" extra, page by page, through the same
 * ListPageActivity hooks as the anchor search. A tap stores the album id on the Application object
 * and opens DPZJActivity with the album as JSON.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.lornelor.broadcast.adapter.ShousuoZjAdapter;
import cn.lornelor.broadcast.bean.SsQbBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestCall;

import java.util.List;

/**
 * 更多专辑: every album matching the search text "key", page by page; a tap opens the album.
 */
public class SSZJActivity extends ListPageActivity<SsQbBean.ChannelsBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Application) getApplication()).setChannelId(list.get(position).getId());
                // This runs after the chosen channel id has been stored on the Application object.
                // The whole ChannelsBean is then serialised into the "item" extra, not a copy of
                // selected fields.
                startActivity(new Intent(SSZJActivity.this, DPZJActivity.class).putExtra("item", GSON.toJson(list.get(position))));
            }
        });
    }

    @Override
    String title() {
        return "专辑";
    }

    @Override
    BaseAdapter adapter(List<SsQbBean.ChannelsBean> list) {
        return new ShousuoZjAdapter(list);
    }

    @Override
    RequestCall request(int page) {
        // The URL is the same search as the anchor list, but type=channels asks for albums. The
        // page number is sent as text.
        return OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.ssqb + getIntent().getStringExtra("key"))
                .addParams("type", "channels").addParams("page", "" + page).build();
    }

    @Override
    int addPage(String response, List<SsQbBean.ChannelsBean> list) {
        // This page's channels are appended to the list in place, and the response's page count is
        // returned.
        SsQbBean bean = GSON.toObject(response, SsQbBean.class);
        list.addAll(bean.getChannels());
        return bean.getPages();
    }
}
