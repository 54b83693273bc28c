/*
 * Shows a paged list fetched from the hudong endpoint for the user id stored in preferences,
 * loading the next page when scrolling stops at the bottom. onCreate sets the status bar, back
 * button and list, then asks for page 1; the scroll listener asks for later pages. loading allows
 * one request at a time, pages names the next page to fetch and zongpage holds the total reported
 * with page 1.
 */
package cn.lornelor.broadcast.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.FsListviewAdapter;
import cn.lornelor.broadcast.bean.GzBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GuanzuActivity extends AppCompatActivity {
ListView listView;
    FsListviewAdapter fsListviewAdapter;
    SharePreferenceU sp;
/**
 * Handed to the adapter created for page 1, so later pages append here and only notify it.
 */
List<GzBean.ResultBean.ListBean> list=new ArrayList<>();
    int pages=1;
    /**
     * Total pages from the first response; pages past it are still requested, but their rows are
     * discarded.
     */
    int zongpage=1;
    boolean loading;
    ImageView imageView_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzu);
        StatusBarUtils.setWindowStatusBarColor(this);

        sp=SharePreferenceU.getInstance(this);
        listView=(ListView)findViewById(R.id.listview);
        imageView_back=(ImageView)findViewById(R.id.back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intokhttp();
        initListeners();
    }

    private void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    // Fires when scrolling stops with the last row visible. intokhttp skips it while
                    // a page is on its way.
                    if(listView.getLastVisiblePosition()==listView.getCount()-1){
                        intokhttp();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Posts uid from preferences (fallback "000"), the page number and type 1 to the path passed
     * through EncryptData.auth. With zongpage 2, page 2 is appended, then pages becomes 3 and page
     * 3's rows are ignored.
     */
    private void intokhttp() {
        if (loading) {
            return;
        }
        loading = true;
        OkHttpUtils
                .post()
                .url(CONSTANT.hudong+ EncryptData.auth(CONSTANT.cxgz))
                .addParams("uid",sp.read("id","000"))
                .addParams("page",""+pages)
                .addParams("type","1")
                .build()
                .execute(new StringCallback() {



                    @Override
                    public void onResponse(final  String response, int id) {
                       // Cleared before parsing so a bad response still lets the next scroll
                       // retry; pages is advanced only after parsing succeeds, so the same page is
                       // requested again.
                       loading = false;
                       try{
                           GzBean gzBean= GSON.toObject(response,GzBean.class);
                           if(pages==1){
                               list.addAll(gzBean.getResult().getList());
                               fsListviewAdapter=new FsListviewAdapter(sp,list);
                               listView.setAdapter(fsListviewAdapter);
                               zongpage=gzBean.getResult().getPages();
                           }else{
                               if(zongpage>=pages){
                                   list.addAll(gzBean.getResult().getList());
                                   fsListviewAdapter.notifyDataSetChanged();
                               }

                           }
                           pages++;
                       }catch (Exception e){
                           Toast.makeText(GuanzuActivity.this,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                       }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure pages is unchanged, so the next scroll to the bottom retries
                        // the same page.
                        loading = false;
                    }
                });
    }
}
