/*
 * Lists every sound matching the search text in the "key" extra, one page per request through
 * ListPageActivity. A tap first asks the server for the sound's anchor. It then writes the sound
 * and anchor into Application with play_live 5 and opens DPplayerActivity, which takes the stream
 * and cover from there.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.lornelor.broadcast.adapter.ShousuoSyAdapter;
import cn.lornelor.broadcast.bean.SsQbBean;
import cn.lornelor.broadcast.bean.YinpinzhuboBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestCall;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 更多声音: every sound matching the search text "key", page by page; a tap plays it in
 * DPplayerActivity, set up as SousuoActivity does.
 */
public class SSSYActivity extends ListPageActivity<SsQbBean.ArticleBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already found listView, so the click listener can only be attached
        // after that call.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the shared list, which keeps the rows in page order.
                play(list.get(position));
            }
        });
    }

    private void play(final SsQbBean.ArticleBean sound) {
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.yinpinhuoquzhubo + sound.getId()).build()
                .execute(new StringCallback() {
                    // If the anchor lookup fails, nothing is written and the player does not open.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        YinpinzhuboBean zhubo = GSON.toObject(response, YinpinzhuboBean.class);
                        Application app = (Application) getApplication();
                        // The sound id must be decimal text, or Integer.parseInt throws and the
                        // player never opens.
                        app.setTarget_id(Integer.parseInt(sound.getId()));
                        app.setThe_name(sound.getTitle());
                        app.setDescription(sound.getDescription());
                        app.setPlay_live(5);
                        app.setCompere(zhubo.getUsername());
                        app.setImageurl(sound.getStr1());
                        app.setUrl(sound.getFileurl());
                        app.setCompere_icon(zhubo.getUsericon());
                        app.setCompere_desc(zhubo.getUserdesc());
                        app.setChannelId(sound.getChannel_id());
                        app.setSharestring(sound.getSharepath());
                        // The sound also travels as JSON in "item", while DPplayerActivity takes
                        // the stream and cover from the Application fields set above.
                        startActivity(new Intent(SSSYActivity.this, DPplayerActivity.class).putExtra("item", GSON.toJson(sound)));
                    }
                });
    }

    @Override
    String title() {
        return "声音";
    }

    @Override
    BaseAdapter adapter(List<SsQbBean.ArticleBean> list) {
        return new ShousuoSyAdapter(list);
    }

    @Override
    RequestCall request(int page) {
        // The search text joins the URL as it came; type article and the page number go as query
        // parameters.
        return OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.ssqb + getIntent().getStringExtra("key"))
                .addParams("type", "article").addParams("page", "" + page).build();
    }

    @Override
    int addPage(String response, List<SsQbBean.ArticleBean> list) {
        // A missing article list or field throws, which load catches and reports without advancing
        // the page.
        SsQbBean bean = GSON.toObject(response, SsQbBean.class);
        list.addAll(bean.getArticle());
        return bean.getPages();
    }
}
