/*
 * Shows a grid of broadcast columns fetched from the server. The first column returned becomes a
 * header image above the grid, and the rest fill the grid through GridviewAdapter. Tapping an
 * entry serializes the matching ColumnBean to JSON and opens ColumnPersonActivity with it. Two
 * lists are kept: itembeanlist loses its first entry to the header, while itembeanlist2 keeps
 * every column for click lookups.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.GridviewAdapter;
import cn.lornelor.broadcast.bean.ColumnBean;
import cn.lornelor.broadcast.personview.HeaderGridView;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ColumnActivity extends AppCompatActivity {

    HeaderGridView headerGridView;
    /**
     * Starts at 1 and is not changed in this class, so each reply takes the header branch below.
     */
    int pages=1;
    GridviewAdapter gridviewAdapter;
    /**
     * Holds every column received, including the one shown as the header; the click handler
     * indexes into this list.
     */
    List<ColumnBean> itembeanlist2=new ArrayList<>();

    List<ColumnBean> itembeanlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        StatusBarUtils.setWindowStatusBarColor(ColumnActivity.this);
        headerGridView=(HeaderGridView)findViewById(R.id.gridveiw);
        initokhttp();

    }

    private void initokhttp() {
        OkHttpUtils.get()
                .url(CONSTANT.main_url + CONSTANT.column)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵", response);
                        // The reply is a JSON array of columns, parsed by GSON into a fresh list
                        // that replaces the previous one.
                        itembeanlist = GSON.toList(response, new TypeToken<List<ColumnBean>>() {
                        }.getType());

                        // Copied before the first entry is removed below, so itembeanlist2 still
                        // starts with the header column.
                        itembeanlist2.addAll(itembeanlist);
                        // An empty response has no first column for the header, so the grid stays empty.
                        if (itembeanlist.isEmpty()) {
                            return;
                        }

                        if (pages == 1) {
                            View gridviewheaderlayout= View.inflate(ColumnActivity.this,R.layout.gridviewheaderlayout,null);
                            ImageView doc_img=(ImageView)gridviewheaderlayout.findViewById(R.id.doc_img);
                            // The header image URL is tupian_main_url followed by the first
                            // column's icon path.
                            ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+itembeanlist.get(0).getIcon(),doc_img);
                            headerGridView.addHeaderView(gridviewheaderlayout);
                            // Removed after the header is built so that column is not repeated in
                            // the grid.
                            itembeanlist.remove(0);
                            gridviewAdapter = new GridviewAdapter(itembeanlist);
                            headerGridView.setAdapter(gridviewAdapter);
                        } else {
                            gridviewAdapter.notifyDataSetChanged();
                        }
                        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击条目跳转到栏目界面
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Shifts any position above 0 down by one before indexing
                                // itembeanlist2. For example, position 3 opens the column at index
                                // 2.
                                int point=position;
                                if(point>0){
                                    point=position-1;
                                }

                                Intent intent = new Intent(ColumnActivity.this, ColumnPersonActivity.class);
                                intent.putExtra("column", GSON.toJson(itembeanlist2.get(point)));
                                Log.e("我是几",""+point);
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    @Override
    public Resources getResources() {
        // Resets the resources to a default Configuration, such as font scale 1, on every lookup,
        // so the grid ignores system font settings.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
