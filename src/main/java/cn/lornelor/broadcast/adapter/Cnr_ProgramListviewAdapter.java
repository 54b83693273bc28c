/*
 * Binds a program schedule to list rows showing the time range, the program name, a status label
 * and a speaker icon for the selected row. When the adapter is built with todaytime 0, getView
 * compares the current hour and minute with each program's "HH:mm" start and end. It labels the
 * program live, replay or not started, and shades live rows grey. For any other todaytime, the
 * label and background are left as the layout or a recycled row had them. setSelectedPosition
 * changes which row shows the icon at its next bind.
 */
package cn.lornelor.broadcast.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.Cnr_programBean;
import cn.lornelor.broadcast.zhang.EncryptData;

import java.util.List;

/**
 * 节目单
 */
public class Cnr_ProgramListviewAdapter extends BaseAdapter {
    /**
     * Holds the current hour, overwritten on each bind when todaytime is 0; mstime below holds the
     * minute the same way.
     */
    int hstime;
    int mstime;
    List<Cnr_programBean.DataBean.ProgramBean> list;
    int todaytime;
    int pp=1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * MAX_VALUE matches no position, so no row shows the icon until a selection is set.
     */
    private int selectedPosition = Integer.MAX_VALUE;
    public Cnr_ProgramListviewAdapter(List<Cnr_programBean.DataBean.ProgramBean> list,int todaytime) {
        this.list = list;
        this.todaytime=todaytime;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.programlistviewlayout, null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.radio_imageview = (ImageView) view.findViewById(R.id.imageview_01);
        holder.radio_title_01 = (TextView) view.findViewById(R.id.text_01);
        holder.radio_title_02 = (TextView) view.findViewById(R.id.text_02);
        holder.tolisten = (TextView) view.findViewById(R.id.tolisten);
        holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        if (todaytime==0) {
            // The hour is read from characters 11-12 and the minute from characters 14-15 of
            // EncryptData.stampToDate's string for the current time.
            hstime = Integer.parseInt(EncryptData.stampToDate(System.currentTimeMillis()).substring(11, 13));
            mstime = Integer.parseInt(EncryptData.stampToDate(System.currentTimeMillis()).substring(14, 16));
            // Start and end are read as "HH:mm", taking the hour from characters 0-1 and the
            // minute from 3-4.
            int  h= Integer.parseInt(list.get(i).getStart().substring(0, 2));
            int  hh=Integer.parseInt(list.get(i).getEnd().substring(0, 2));
            int m=Integer.parseInt(list.get(i).getStart().substring(3, 5));
            int mm=Integer.parseInt(list.get(i).getEnd().substring(3, 5));
            // An end before the start lies past midnight, so 23:00-00:00 ends at hour 24.
            if (hh < h) hh += 24;
            // Once past the start hour, only the end matters. For 22:30-00:15 (end hour 24) at
            // 23:10, 23 is below 24, so the row is live.
            if (hstime > h) {//大于开始的时
                if (hstime < hh) {//且小于结束的时间
                    //设置正在直播
                    holder.tolisten.setText("直播中");
                    holder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                } else if (hstime == hh) {//与结束的时相等
                    // The end minute itself still counts as live. An 08:00-09:30 program is live
                    // at 09:30 and a replay at 09:31.
                    if (mstime <=mm) {//分钟小于等于结束的分钟
                        //设置正在直播
                        holder.tolisten.setText("直播中");
                        holder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    } else {
                        //设置回听
                        holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        holder.tolisten.setText("回听");
                    }
                } else if (hstime > hh) {//大于结束的时间
                    //设置回听
                    holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    holder.tolisten.setText("回听");
                }
            } else if (hstime < h) {//小于开始的时间
                //未开始
                holder.tolisten.setText("未开始");
                holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (hstime == h) {//等于开始的时间
                if (hstime < hh) {//小于结束的时间
                    if (mstime < m) {//小于开始的分钟
                        //未开始
                        holder.tolisten.setText("未开始");
                        holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {//大于等于
                        //设置正在播放
                        holder.tolisten.setText("直播中");
                        holder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    }
                } else if (hstime == hh) {//等于结束的时间
                    if (mstime > mm) {//分钟大于结束的分钟
                        //设置回听
                        holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        holder.tolisten.setText("回听");
                    } else if (m <= mstime && mstime <= mm) {
                        holder.tolisten.setText("直播中");
                        holder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    } else {
                        //未开始
                        holder.tolisten.setText("未开始");
                        holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                } else {//大于结束的时间

                    //设置回听
                    holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    holder.tolisten.setText("回听");
                }

            }
        }
        // Both branches set visibility, so a recycled row never keeps the icon from an earlier
        // position.
        if (selectedPosition == i) {
            holder.radio_imageview.setVisibility(View.VISIBLE);
            holder.radio_imageview.setImageResource(R.drawable.horn);

        } else {
            holder.radio_imageview.setVisibility(View.GONE);
        }
        holder.radio_title_01.setText(list.get(i).getStart() + "-" + list.get(i).getEnd());
        holder.radio_title_02.setText("" + list.get(i).getProgramName());
        return view;
    }

    public static class ViewHolder {
        LinearLayout linearLayout;
        ImageView radio_imageview;
        TextView radio_title_01;
        TextView radio_title_02;
        TextView tolisten;
    }
}
