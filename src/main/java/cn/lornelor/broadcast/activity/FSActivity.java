/*
 * Lists the user's followers through ListPageActivity. It supplies the title, the adapter, one
 * POST per page and the parsing of each answer.
 */
package cn.lornelor.broadcast.activity;

import android.widget.BaseAdapter;

import cn.lornelor.broadcast.adapter.FsListviewAdapter;
import cn.lornelor.broadcast.bean.GzBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestCall;

import java.util.List;

/**
 * 粉丝: the people who follow the user (the follows query, type 2).
 */
public class FSActivity extends ListPageActivity<GzBean.ResultBean.ListBean> {

    @Override
    String title() {
        return "粉丝";
    }

    @Override
    BaseAdapter adapter(List<GzBean.ResultBean.ListBean> list) {
        return new FsListviewAdapter(SharePreferenceU.getInstance(this), list);
    }

    @Override
    RequestCall request(int page) {
        // uid is the stored "id", with a default when none is stored. type 2 picks the followers
        // out of the follow query.
        return OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.cxgz))
                .addParams("uid", SharePreferenceU.getInstance(this).read("id", "000"))
                .addParams("page", "" + page)
                .addParams("type", "2")
                .build();
    }

    @Override
    int addPage(String response, List<GzBean.ResultBean.ListBean> list) {
        // The rows are appended to the shared list. The returned page count stops ListPageActivity
        // from asking past the last page, and a missing result throws, which load catches and
        // reports with a toast.
        GzBean bean = GSON.toObject(response, GzBean.class);
        list.addAll(bean.getResult().getList());
        return bean.getResult().getPages();
    }
}
