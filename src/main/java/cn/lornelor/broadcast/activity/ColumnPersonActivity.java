/*
 * Lists the programs of one broadcast column, given as ColumnBean JSON in the "column" extra, and
 * loads further pages each time the list is scrolled to its end. A title-bar icon animates while
 * the application reports an active, unpaused player service. Sticky EventBusPlayBean events then
 * start or stop that animation. The same icon reopens the current player, and the login icon opens
 * either the profile or the login screen depending on "islogin". Tapping a row passes that item as
 * JSON to DocActivity.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.ColumnpersonListviewAdapter;
import cn.lornelor.broadcast.bean.ColumnBean;
import cn.lornelor.broadcast.bean.EventBusPlayBean;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ColumnPersonActivity extends AppCompatActivity {

    SharePreferenceU sp;
    ColumnBean columnBean;
    ListView listView;
    /**
     * Number of the next page to request; it advances only after a successful reply.
     */
    int pages=1;
    /**
     * True while a page request is in flight, so repeated scrolls to the bottom cannot fetch the
     * same page twice.
     */
    boolean loading;
    ColumnpersonListviewAdapter columnpersonListviewAdapter;
    /**
     * Accumulates the items of every page loaded; row positions index straight into it.
     */
    List<MainListviewBean.ListBean> itembeanlist=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_person);
        StatusBarUtils.setWindowStatusBarColor(ColumnPersonActivity.this);
        sp = SharePreferenceU.getInstance(this);
        // Comes from the "column" extra; its id is part of every page URL, so the extra must be
        // present.
        columnBean=GSON.toObject(getIntent().getStringExtra("column"),ColumnBean.class);
        listView=(ListView)findViewById(R.id.listview);
        intionclick();
        intilistview();
        // Must follow intionclick, which assigns imageView_01.
        animationDrawable = (AnimationDrawable) imageView_01.getDrawable();
        // Animates only when a player service exists (service_exist 1) and is not paused (posue
        // 0); every other state stops it.
        if (((Application) getApplication()).getService_exist() == 1) {
            if (((Application) getApplication()).getPosue() == 0) {
                animationDrawable.start();
            }else{
                animationDrawable.stop();
            }

        }
        else{
            animationDrawable.stop();
        }
        // After the drawable is held, so the sticky play state can be applied at once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    ImageView imageView_01;
    AnimationDrawable animationDrawable;
    /**
     * Sticky, so the last play state posted is applied at register time. Play 1 stops the
     * animation, play 0 starts it, and other values leave it alone.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean eventBusPlayBean){
        if(eventBusPlayBean.getPlay()==1){
            animationDrawable.stop();
        }
        else if(eventBusPlayBean.getPlay() ==0 ){
            if(animationDrawable==null){
                animationDrawable = (AnimationDrawable) imageView_01.getDrawable();
            }

            animationDrawable.start();
        }
    }

    private void intionclick() {
        findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.main_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile page when "islogin" is "yes"; any other value, including a
                // missing one, opens the third-party login screen.
                if (sp.read("islogin","no").equals("yes")) {
                    Intent intent=new Intent(ColumnPersonActivity.this,AlreadyLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(ColumnPersonActivity.this,ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
            }
        });
        imageView_01 = (ImageView)findViewById(R.id.main_play);
        imageView_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a service a toast is shown. With one, getPlay_live picks the target: 0
                // opens NetworkActivity, 1 opens NetWorkPlaceActivity, 2 goes through the
                // application's intentplayer. Other values do nothing.
                if (((Application) getApplication()).getService_exist() == 1) {
                    int i = ((Application) getApplication()).getPlay_live();
                    if (i == 0) {
                        Intent intent = new Intent(ColumnPersonActivity.this, NetworkActivity.class);
                        startActivity(intent);
                    } else if (i == 1) {
                        Intent intent = new Intent(ColumnPersonActivity.this, NetWorkPlaceActivity.class);
                        startActivity(intent);
                    } else if (i == 2) {
                        ((Application) getApplication()).intentplayer(ColumnPersonActivity.this);
                    }
                }
                else{
                    Toast.makeText(ColumnPersonActivity.this,"暂无音频播放",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void intilistview() {
        // Requests the first page at once; later pages come from the scroll listener.
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops with the last row visible. For example, with 20
                    // rows loaded, last visible position 19 asks for the next page.
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        okhttplistview();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ColumnPersonActivity.this,DocActivity.class);
                // The list has no header rows, so position maps directly into itembeanlist.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position)
                ));
                startActivity(intent);
            }
        });
    }
    private void okhttplistview() {
        // Builds main_url + columnperson + column id + "&page=" + pages. For example, id 12 on the
        // second page ends in "12&page=2". While a page is on its way no other is asked for.
        if (loading) {
            return;
        }
        loading = true;
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.columnperson + columnBean.getId()+"&page="+pages)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The flag is cleared without advancing pages, so the next scroll to the bottom
                // retries the same page.
                loading = false;
            }


            @Override
            public void onResponse(String response, int id) {
                loading = false;
                Log.e("呵呵", response);
                MainListviewBean itembean = GSON.toObject(response, MainListviewBean.class);

                // The first page creates the adapter over itembeanlist; later pages append to the
                // same list and only notify the adapter.
                if (pages==1) {
                    itembeanlist.addAll(itembean.getList());
                    columnpersonListviewAdapter = new ColumnpersonListviewAdapter(itembeanlist);
                    listView.setAdapter(columnpersonListviewAdapter);
                } else {
                    itembeanlist.addAll(itembean.getList());
                    columnpersonListviewAdapter.notifyDataSetChanged();
                }
                pages++;
            }
        });
    }
    @Override
    public Resources getResources() {
        // Forces a default Configuration, such as font scale 1, each time resources are read.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
