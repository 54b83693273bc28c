/*
 * Lists radio channels fetched from a URL built from constants with "/3" appended, shown through
 * RadioViewAdapter inside a WaveSwipeRefreshLayout. Tapping a row copies the channel's fields into
 * the shared Application object and opens NetworkActivity or NetWorkPlaceActivity, which read them
 * from there. Pulling down repeats the request, and a one-shot timer hides the refresh indicator
 * after 2 seconds through handler. The root view is inflated once and reused on later onCreateView
 * calls.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.NetWorkPlaceActivity;
import cn.lornelor.broadcast.activity.NetworkActivity;
import cn.lornelor.broadcast.adapter.RadioViewAdapter;
import cn.lornelor.broadcast.bean.HenanBean;
import cn.lornelor.broadcast.data.PodCastHotData;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class PlaceRadio extends Fragment {
    WaveSwipeRefreshLayout ware;
    ListView listView;
    View v;
    /**
     * Replaced by each successful response; the click listener indexes it directly by row position
     * because this list has no header.
     */
    List<HenanBean> list;
    List<PodCastHotData.Listbean> podcostlist;
    int pages=1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view may have only one parent, so the cached root is detached from its old container
        // before being returned again.
        if(v!=null){
            ViewGroup viewGroup=(ViewGroup)v.getParent();
            if(viewGroup!=null)
                viewGroup.removeView(v);
            return v;}
        v=inflater.inflate(R.layout.radiafragment_layout,null);
            listView=(ListView)v.findViewById(R.id.listview);
        ware=(WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
        intware();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A channel with no streams only shows a toast and opens nothing.
                if(list.get(position).getStreams().size()==0){
                    Toast.makeText(getActivity(),"暂无播放信息",Toast.LENGTH_SHORT).show();
                }else{
                    // Interactive channels (interact "1") and channels with programs go to
                    // NetworkActivity. This path needs a numeric cid and at least one stream, or
                    // parseInt or get(0) throws.
                    if(list.get(position).getInteract().equals("1")||list.get(position).getIsprograms()==1){
                        // Both branches pass data through setters on the Application rather than
                        // intent extras; this branch sets play_live 0, uses the live field as both
                        // description and title, and also fills hotline, compere and video stream.
                        Intent intent=new Intent(getActivity(),
                                NetworkActivity.class);
                        ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
                        ((Application)getActivity().getApplication()).setThe_name(list.get(position).getName());
                        ((Application)getActivity().getApplication()).setPlay_live(0);
                        ((Application)getActivity().getApplication()).setDescription(list.get(position).getLive());
                        ((Application)getActivity().getApplication()).setLive_title(list.get(position).getLive());
                        ((Application)getActivity().getApplication()).setCompere("暂无信息");
                        ((Application)getActivity().getApplication()).setLiveurl(list.get(position).getStreams().get(0));
                        ((Application)getActivity().getApplication()).setTel(list.get(position).getHotline());
                        ((Application)getActivity().getApplication()).setImageurl(CONSTANT.New_tui_url+list.get(position).getImage());
                        ((Application)getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
                        // The first video stream, or "" (no live video) when the channel has none.
                        ((Application)getActivity().getApplication()).setVideo_streams(list.get(position).getVideo_streams()==null||list.get(position).getVideo_streams().size()==0?"":list.get(position).getVideo_streams().get(0));
                        startActivity(intent);
                    }else{
                        // Other channels set play_live 1, use the channel's own description and
                        // pass only id, name, image and first stream.
                        Intent intent=new Intent(getActivity(),NetWorkPlaceActivity.class);
                        ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
                        ((Application)getActivity().getApplication()).setThe_name(list.get(position).getName());
                        ((Application)getActivity().getApplication()).setDescription(list.get(position).getDescription());
                        ((Application)getActivity().getApplication()).setPlay_live(1);
                        ((Application)getActivity().getApplication()).setImageurl(CONSTANT.New_tui_url+list.get(position).getImage());
                        ((Application)getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
                        startActivity(intent);
                    }
                }
            }
        });
        intokhttp();
        return v;
    }
    private void intware() {
        // White is the only color given to the refresh wave.
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages=1;
                // The refresh repeats the same request; the adapter is replaced when the response
                // arrives, independently of when the indicator stops.
                intokhttp();
                //2秒后将刷新结束
                Timer time=new Timer();
                TimerTask task=new TimerTask() {
                    @Override
                    public void run() {
                        Message message=new Message();
                        message.arg1=1;
                        handler.sendMessage(message);
                    }
                };
                // The indicator stops 2 seconds after the pull, whether or not the response has
                // arrived.
                time.schedule(task,2000);
            }
        });
    }
    private void intokhttp() {
        OkHttpUtils
                .get()
                .url(new StringBuffer()
                        .append(CONSTANT.feige_main_url)
                        .append(CONSTANT.henanradio_url)
                        .append(CONSTANT.ZuHu_ID)
                        .append("/")
                        .append("3")
                        .toString())
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so the previous list stays on screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try{
                            // The anonymous TypeToken subclass keeps the List<HenanBean> element
                            // type for Gson to use.
                            Type type=new TypeToken<List<HenanBean>>(){
                            }.getType();
                            list=new ArrayList<>();
                            list=GSON.toList(response,type);
                            // Each response gets a new adapter, which replaces the old rows
                            // instead of appending to them.
                            listView.setAdapter(new RadioViewAdapter(list));
                        }catch (Exception e){
                            Toast.makeText(getActivity(),"数据加载错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 1, sent by the refresh timer, hides the indicator.
            if(msg.arg1==1)
                ware.setRefreshing(false);
        }
    };
}
