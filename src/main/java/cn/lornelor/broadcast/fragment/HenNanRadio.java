/*
 * Shows a list of radio channels fetched from the server as a JSON array, and opens
 * NetworkActivity to play the tapped one. onCreateView builds the view once and starts the fetch;
 * intokhttp fills list and sets a new adapter on each response, and pull-to-refresh repeats that
 * fetch. A row tap checks the network type first. It plays at once on type 1, and on types 2 or 3
 * it asks through RemindDialog unless remind is already true. The dialog answers through handler
 * with codes 1000 and 1001, and playing copies the chosen row's fields onto the shared Application
 * object before the activity starts.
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
import cn.lornelor.broadcast.adapter.LiveFragmentListViewAdapter;
import cn.lornelor.broadcast.bean.HenanBean;
import cn.lornelor.broadcast.data.PodCastHotData;
import cn.lornelor.broadcast.personview.RemindDialog;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.IsLog;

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

public class HenNanRadio extends Fragment {
    View v;
    int pages=1;
    /**
     * Rows parsed from the last response; list positions index straight into it.
     */
    List<HenanBean> list;
    List<PodCastHotData.Listbean> podcostlist;
    ListView listView;
    WaveSwipeRefreshLayout ware;
    /**
     * Bound to the thread that creates the fragment, so message 1, sent from the Timer thread,
     * stops the refresh animation on that thread; 1000 and 1001 are the codes handed to
     * RemindDialog.setcode.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    ware.setRefreshing(false);
                    break;
                case 1000:
                    // Code 1000 only closes the prompt; remind stays false, so the next
                    // mobile-data tap asks again.
                    remindDialog.dismiss();
                    break;
                // Plays the row saved in clickedPosition. It then sets remind, so later taps on mobile data
                // skip the prompt while this fragment lives.
                case 1001:
                    intiintent(clickedPosition);
                    remindDialog.dismiss();
                    remind=true;
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On re-creation the cached view is reused with its list and adapter intact; it is
        // detached from its old parent first because a View can have only one parent and adding it
        // again would throw.
        if (v!=null){
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent!=null){
                parent.removeView(v);
            }
            return v;
        }
        v=inflater.inflate(R.layout.radiafragment_layout,null);
        listView=v.findViewById(R.id.listview);
        ware=(WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
        intware();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved for the 1001 path, which plays the row only after the dialog answers.
                // Network types other than -1, 1, 2 and 3 match no branch and do nothing.
                clickedPosition=position;
                //网络是否连接
                if(EncryptData.GetNetype(getActivity())==-1){
                    Toast.makeText(getActivity(),"网络未连接",Toast.LENGTH_SHORT).show();
                }else if(EncryptData.GetNetype(getActivity())==1){
                    //允许wifi播放
                    intiintent(position);
                }else if(EncryptData.GetNetype(getActivity())==2||EncryptData.GetNetype(getActivity())==3){
                    //mobile网络
                    //判断是否需要提醒
                    if (remind==false){
                        // A new dialog is built for each prompt and given this handler, so its
                        // answer comes back as message 1000 or 1001.
                        remindDialog = new RemindDialog(getActivity(), R.style.loadingDialogStyle,handler);
                        remindDialog.setCanceledOnTouchOutside(false);
                        remindDialog.setcode(1000,1001);
                        remindDialog.show();
                        remindDialog.changetext("播放会消耗手机流量，是否允许播放?");
                        remindDialog.setbutton("取消","确定");
                    }else {
                        intiintent(clickedPosition);
                    }
                }

            }
        });
        intokhttp();

        return v;
    }

    private void intware() {
        ware.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-fetches, and the 2000 ms timer posts message 1 to stop the spinner whether or
                // not the response has arrived by then.
                pages=1;
                intokhttp();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                },2000);
            }
        });
    }


    int clickedPosition;
    RemindDialog remindDialog;
    /**
     * Boolean object, false until the user confirms the mobile-data prompt once; nothing here sets
     * it back to false.
     */
    Boolean remind=false;
    //根据position跳转
    private void intiintent(int position) {
        // Rows with no stream stop here with a toast, because the setters below read
        // getStreams().get(0).
        if (list.get(position).getStreams().size()==0){
            Toast.makeText(getActivity(),"暂无播放信息",Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries no extras; the channel details reach NetworkActivity through the
        // Application setters below, so they all run before startActivity. getCid() goes through
        // Integer.parseInt, which throws NumberFormatException on a non-numeric id.
        Intent intent=new Intent(getActivity(),NetworkActivity.class);
        ((Application)getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
        ((Application)getActivity().getApplication()).setThe_name(list.get(position).getName());
        ((Application)getActivity().getApplication()).setDescription(list.get(position).getLive());
        ((Application)getActivity().getApplication()).setLive_title(list.get(position).getLive());
        ((Application)getActivity().getApplication()).setPlay_live(0);
        //这里是主持人
        ((Application)getActivity().getApplication()).setCompere(list.get(position).getCompere());
        ((Application)getActivity().getApplication()).setLiveurl(list.get(position).getStreams().get(0));
        ((Application)getActivity().getApplication()).setTel(list.get(position).getHotline());
        ((Application)getActivity().getApplication()).setImageurl(CONSTANT.New_tui_url+list.get(position).getImage());
        ((Application)getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
        // The first video stream, or "" (no live video) when the channel has none.
        ((Application)getActivity().getApplication()).setVideo_streams(list.get(position).getVideo_streams()==null||list.get(position).getVideo_streams().size()==0?"":list.get(position).getVideo_streams().get(0));
        startActivity(intent);
    }

    private void intokhttp() {
        // The URL is feige_main_url + henanradio_url + ZuHu_ID followed by the literal "/1".
        OkHttpUtils
                .get()
                .url(new StringBuffer().append(CONSTANT.feige_main_url).append(CONSTANT.henanradio_url).append(CONSTANT.ZuHu_ID).append("/").append("1").toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            IsLog.loginput("厉害",response);
                            // The TypeToken keeps the List<HenanBean> element type so GSON.toList
                            // can build typed rows from the JSON array.
                            Type type = new TypeToken<List<HenanBean>>() {}.getType();
                            list=new ArrayList<HenanBean>();
                            list= GSON.toList(response, type);

                            // A fresh adapter on each response means a refresh replaces the rows
                            // instead of appending to them.
                            listView.setAdapter(new LiveFragmentListViewAdapter(list));
                        }catch (Exception e){
                            // Any exception from logging, parsing or setting the adapter is caught
                            // here and shown as a toast.
                            Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
