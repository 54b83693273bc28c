/*
 * Lists channels from one server request as HenanBean rows and starts CNR_PlayerActivity for a
 * tapped row. onCreateView builds the view once, wiring pull-to-refresh through intware and the
 * click handler, then calls intokhttp, which replaces list and sets a new
 * LiveFragmentListViewAdapter. A tap checks EncryptData.GetNetype: -1 shows a toast, 1 plays at
 * once, and 2 or 3 first asks through RemindDialog unless remind is already true. intiintent
 * copies the chosen row's fields into the Application object and then starts the player.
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
import cn.lornelor.broadcast.activity.CNR_PlayerActivity;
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

public class CNR_RadioFragment extends Fragment {
    /**
     * The row tapped last. It is kept in a field because the dialog's answer arrives later through
     * handler, which then plays this row.
     */
    int clickedPosition;
    ListView listView;
    View v;
    WaveSwipeRefreshLayout ware;
    List<PodCastHotData.Listbean> podcostlist;

    int pages = 1;
    /**
     * what 1 stops the refresh spinner. 1000 and 1001 are the codes given to RemindDialog through
     * setcode. 1001 plays item clickedPosition and sets remind, so later taps skip the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ware.setRefreshing(false);
                    break;
                case 1000:
                    remindDialog.dismiss();
                    break;
                case 1001:
                    intiintent(clickedPosition);
                    remindDialog.dismiss();
                    remind = true;
                    break;
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reuses the cached root: it is detached from any old parent so it can be returned again.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();

            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.radiafragment_layout, null);
            listView = (ListView) v.findViewById(R.id.listview);
            ware = (WaveSwipeRefreshLayout) v.findViewById(R.id.ware);
            intware();
            // The network type is read again for each branch; any value other than -1, 1, 2 or 3
            // falls through with no action.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clickedPosition = position;
                    if (EncryptData.GetNetype(getActivity()) == -1) {//未网络的情况下点击播放
                        Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                    } else if (EncryptData.GetNetype(getActivity()) == 1) {  //wifi
                        intiintent(position);
                    } else if (EncryptData.GetNetype(getActivity()) == 2 || EncryptData.GetNetype(getActivity()) == 3) {//手机网络
                        // remind becomes true only through handler case 1001, so after one
                        // approval, taps on a mobile network play directly for the rest of this
                        // fragment instance's life.
                        if (!remind) {
                            // A new dialog is built for each prompt and kept in remindDialog so
                            // handler can dismiss it.
                            remindDialog = new RemindDialog(getActivity(), R.style.loadingDialogStyle, handler);
                            remindDialog.setCanceledOnTouchOutside(false);
                            remindDialog.setcode(1000, 1001);
                            remindDialog.show();
                            remindDialog.changetext("播放会消耗手机流量，是否允许播放?");
                            remindDialog.setbutton("取消", "确定");
                        } else {
                            intiintent(clickedPosition);
                        }
                    }
                }
            });
            intokhttp();
        }
        return v;
    }




    /**
     * Pull-to-refresh refetches the whole list and hides the spinner after a fixed 2 seconds by
     * sending what 1, since the Timer thread must not touch the view.
     */
    private void intware() {
        ware.setColorSchemeColors(Color.parseColor(("#FFFFFF")));
        ware.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override

            public void onRefresh() {
                // progress 2秒后消失
                pages = 1;
                intokhttp();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 2000);

            }
        });
    }


    RemindDialog remindDialog;
    /**
     * A boxed Boolean starting false and unboxed by the ! test, so it must never be set to null.
     */
    Boolean remind = false;

    /**
     * Requires list to be loaded and position to be inside it; the row's cid must be a decimal
     * integer string for parseInt. Rows with an empty streams list only get a toast.
     */
    private void intiintent(int position) {
        // streams must be non-null here; an empty list means nothing to play.
        if (list.get(position).getStreams().size() == 0) {
            Toast.makeText(getActivity(), "暂无播放信息", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), CNR_PlayerActivity.class);
            ((Application) getActivity().getApplication()).setTarget_id(Integer.parseInt(list.get(position).getCid()));
            ((Application) getActivity().getApplication()).setThe_name(list.get(position).getName());
            ((Application) getActivity().getApplication()).setDescription(
                    list.get(position).getLive());
            ((Application) getActivity().getApplication()).setLive_title(
                    list.get(position).getLive());
            ((Application) getActivity().getApplication()).setPlay_live(0);
            ((Application) getActivity().getApplication()).setCompere(list.get(position).getCompere());
            ((Application) getActivity().getApplication()).setLiveurl(list.get(position).getStreams().get(0));
            ((Application) getActivity().getApplication()).setTel(list.get(position).getHotline());
            ((Application) getActivity().getApplication()).setImageurl(CONSTANT.New_tui_url + list.get(position).getImage());
            ((Application) getActivity().getApplication()).setUrl(list.get(position).getStreams().get(0));
            // The first video stream, or "" (no live video) when the channel has none.
            ((Application) getActivity().getApplication()).setVideo_streams(list.get(position).getVideo_streams() == null || list.get(position).getVideo_streams().size() == 0 ? "" : list.get(position).getVideo_streams().get(0));
            startActivity(intent);
        }
    }

    /**
     * Null until the first successful response; the list view has no rows until then either,
     * because its adapter is set in the same step.
     */
    List<HenanBean> list;

    private void intokhttp() {
        // One fixed request whose response is parsed as a JSON array of channel objects.
        OkHttpUtils.get().url(CONSTANT.feige_main_url + CONSTANT.henanradio_url + CONSTANT.ZuHu_ID + "/" + "5").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String strings, int id) {
                try {

                    IsLog.loginput("厉害",strings);
                    // TypeToken captures List<HenanBean> as a Type, which a class literal cannot
                    // express because of generic erasure.
                    Type listType = new TypeToken<List<HenanBean>>() {
                    }.getType();
                    list = new ArrayList<HenanBean>();
                    list = GSON.toList(strings, listType);

                    // intiintent indexes list by the tapped position, so the adapter must be built
                    // from this same list on every response.
                    listView.setAdapter(new LiveFragmentListViewAdapter(list));


                } catch (Exception e) {
                    // Parse or adapter failures only show a toast; nothing is retried.
                    Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }





}
