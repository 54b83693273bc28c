/*
 * Lists the anchors that match the search text passed in the "key" extra, one server page at a
 * time. It supplies ListPageActivity with a title, an adapter, a request for a given page and a
 * parser for that page. The parser appends each page to the inherited list and returns the total
 * page count. A tap on a row turns the chosen anchor into an AnchorBean.ListBean and sends it to
 * AnchorActivity as JSON.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.lornelor.broadcast.adapter.ShousuoListviewAdapter;
import cn.lornelor.broadcast.bean.AnchorBean;
import cn.lornelor.broadcast.bean.SsQbBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestCall;

import java.util.List;

/**
 * 更多主播: every anchor matching the search text "key", page by page; a tap opens the anchor.
 */
public class SSZBActivity extends ListPageActivity<SsQbBean.ManagersBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same inherited list that addPage fills, so the row tapped
                // and the bean read here always agree.
                SsQbBean.ManagersBean manager = list.get(position);
                // The search bean is copied field by field into an AnchorBean.ListBean, the type
                // carried in the "item" extra. description maps to desc and icon_url maps to icon.
                AnchorBean.ListBean listBean = new AnchorBean.ListBean();
                listBean.setId(manager.getId());
                listBean.setDesc(manager.getDescription());
                listBean.setIcon(manager.getIcon_url());
                listBean.setName(manager.getName());
                listBean.setSharepath(manager.getSharepath());
                startActivity(new Intent(SSZBActivity.this, AnchorActivity.class).putExtra("item", GSON.toJson(listBean)));
            }
        });
    }

    @Override
    String title() {
        return "主播";
    }

    @Override
    BaseAdapter adapter(List<SsQbBean.ManagersBean> list) {
        return new ShousuoListviewAdapter(list);
    }

    @Override
    RequestCall request(int page) {
        // The search text ends the URL path. type=managers asks for anchors, and page is sent as
        // its decimal text, so page 2 becomes "2".
        return OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.ssqb + getIntent().getStringExtra("key"))
                .addParams("type", "managers").addParams("page", "" + page).build();
    }

    @Override
    int addPage(String response, List<SsQbBean.ManagersBean> list) {
        // The page's managers are appended in place, and the total page count comes from the same
        // response.
        SsQbBean bean = GSON.toObject(response, SsQbBean.class);
        list.addAll(bean.getManagers());
        return bean.getPages();
    }
}
