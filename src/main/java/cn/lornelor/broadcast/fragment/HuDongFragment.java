/*
 * Lists the interactive channels returned by one GET request and opens NetworkActivity to play the
 * tapped row. The view is built once and cached. intokhttp fills list from the result field of the
 * parsed HuDongBean, and pull-to-refresh re-runs that fetch with a timed message that stops the
 * spinner. A row tap goes straight to intiintent with no network-type check, and intiintent copies
 * the row's fields onto the shared Application object before starting the activity.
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
import cn.lornelor.broadcast.activity.NetworkActivity;
import cn.lornelor.broadcast.adapter.HudongListviewAdapter;
import cn.lornelor.broadcast.bean.HuDongBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class HuDongFragment extends Fragment {
    View view;
    ListView listView;
    List<HuDongBean.ResultBean> list;
    WaveSwipeRefreshLayout ware;
    int pages=1;
    /**
     * Switches on arg1, not what, so it reacts only to messages built like the Timer's, with arg1
     * set to 1.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    ware.setRefreshing(false);
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the cached view, detaching it first since a View may have only one parent.
        if (view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
            return view;
        }
        view=inflater.inflate(R.layout.hudongfragment_layout,null);
        listView=view.findViewById(R.id.listview_01);
        ware=  (WaveSwipeRefreshLayout)view.findViewById(R.id.wave);

        intware();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intiintent(position);
            }
        });
        intokhttp();
        return view;
    }

    private void intware() {
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-fetches, and the spinner stops 2000 ms later through the handler, regardless
                // of when the response lands.
                pages=1;
                intokhttp();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message=new Message();
                        message.arg1=1;
                        handler.sendMessage(message);
                    }
                },2000);
            }
        });
    }

    //根据position跳转
    private void intiintent(int position) {
        // Rows without a stream stop here, since the setters below read getStreams().get(0).
        if (list.get(position).getStreams().size()==0){
            Toast.makeText(getActivity(),"暂无播放信息",Toast.LENGTH_SHORT).show();
            return;
        }
        // Channel details reach NetworkActivity only through the Application setters, not intent
        // extras, and getCid() must parse as an int or Integer.parseInt throws. Here the compere
        // is a fixed placeholder text, and the image URL is stored as returned, with no prefix.
        Intent intent=new Intent(getActivity(),NetworkActivity.class);
        ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
        ((Application)getActivity().getApplication()).setThe_name(list.get(position).getName());
        ((Application)getActivity().getApplication()).setDescription(list.get(position).getLive());
        ((Application)getActivity().getApplication()).setLive_title(list.get(position).getLive());
        ((Application)getActivity().getApplication()).setPlay_live(0);
        //这里是主持人
        ((Application)getActivity().getApplication()).setCompere("暂无信息");
        ((Application)getActivity().getApplication()).setLiveurl(list.get(position).getStreams().get(0));
        ((Application)getActivity().getApplication()).setTel(list.get(position).getHotline());
        ((Application)getActivity().getApplication()).setImageurl(list.get(position).getImage());

        ((Application)getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
        // The first video stream, or "" (no live video) when the channel has none.
        ((Application) getActivity().getApplication()).setVideo_streams(list.get(position).getVideo_streams()==null||list.get(position).getVideo_streams().size()==0?"":list.get(position).getVideo_streams().get(0));
        startActivity(intent);
    }

    private void intokhttp() {
        // Requests CONSTANT.hudong followed by CONSTANT.fenshihudong; the body is parsed as one
        // JSON object whose result field holds the rows.
        OkHttpUtils
                .get()
                .url(CONSTANT.hudong+CONSTANT.fenshihudong)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            HuDongBean bean= GSON.toObject(response, HuDongBean.class);

                            list=new ArrayList<HuDongBean.ResultBean>();
                            list=bean.getResult();
                            // Each response installs a new adapter, so a refresh replaces the
                            // rows.
                            listView.setAdapter(new HudongListviewAdapter(list));
                        }catch (Exception e){
                            // Any exception from parsing, getResult or building the adapter is
                            // caught and shown as a toast.
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
