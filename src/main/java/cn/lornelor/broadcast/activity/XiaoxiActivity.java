/*
 * Lists the replies to the user page by page through the ListPageActivity hooks. It POSTs the
 * query with operation 1 and parses each page into the shared list, returning its page count.
 */
package cn.lornelor.broadcast.activity;

import android.widget.BaseAdapter;

import cn.lornelor.broadcast.adapter.XiaoxiListViewAdapter;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestCall;

import java.util.List;

/**
 * 我的消息: the replies to the user, newest first (the unread-count query with operation 1, which
 * lists them and marks them read).
 */
public class XiaoxiActivity extends ListPageActivity<MainListviewBean.ListBean> {

    @Override
    String title() {
        return "我的消息";
    }

    @Override
    BaseAdapter adapter(List<MainListviewBean.ListBean> list) {
        return new XiaoxiListViewAdapter(list);
    }

    @Override
    RequestCall request(int page) {
        // The path is CONSTANT.zbhfnr passed through EncryptData.auth. uid falls back to "0" when
        // no "id" is stored, a different default from the favourites list.
        return OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.zbhfnr))
                .addParams("uid", SharePreferenceU.getInstance(this).read("id", "0"))
                .addParams("page", "" + page)
                .addParams("operation", "1")
                .build();
    }

    @Override
    int addPage(String response, List<MainListviewBean.ListBean> list) {
        MainListviewBean bean = GSON.toObject(response, MainListviewBean.class);
        list.addAll(bean.getList());
        // pages arrives as a string and is parsed here. A null or non-numeric value throws
        // NumberFormatException, for example "3" gives 3 but "" throws.
        return Integer.parseInt(bean.getPages());
    }
}
