/*
 * Lists the user's favourites page by page through the ListPageActivity hooks. Each page is a POST
 * to the interaction host, and the parser appends each page's items and returns the page count.
 */
package cn.lornelor.broadcast.activity;

import android.widget.BaseAdapter;

import cn.lornelor.broadcast.adapter.ScListAdapter;
import cn.lornelor.broadcast.bean.ScListBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestCall;

import java.util.List;

/**
 * 收藏: the user's favourite albums (the follows query, type 3).
 */
public class ShouChangActivity extends ListPageActivity<ScListBean.ResultBean.ListBean> {

    @Override
    String title() {
        return "收藏";
    }

    @Override
    BaseAdapter adapter(List<ScListBean.ResultBean.ListBean> list) {
        return new ScListAdapter(list);
    }

    @Override
    RequestCall request(int page) {
        // The path is CONSTANT.cxgz passed through EncryptData.auth. uid is the stored "id"
        // preference, or "000" when nothing is stored. page is sent as decimal text.
        return OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.cxgz))
                .addParams("uid", SharePreferenceU.getInstance(this).read("id", "000"))
                .addParams("page", "" + page)
                .addParams("type", "3")
                .build();
    }

    @Override
    int addPage(String response, List<ScListBean.ResultBean.ListBean> list) {
        // Both the items and the page count sit under result. A response without result makes
        // getResult() null, and these calls then throw.
        ScListBean bean = GSON.toObject(response, ScListBean.class);
        list.addAll(bean.getResult().getList());
        return bean.getResult().getPages();
    }
}
