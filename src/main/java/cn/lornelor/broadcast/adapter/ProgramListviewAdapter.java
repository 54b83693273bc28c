/*
 * Renders one day's program schedule as list rows, each with a start–end time range, a title and a
 * status label. getView checks each program's begin and end times against stime, but only when
 * time equals todaytime. stime is a seconds timestamp taken when the adapter is built. Rows for
 * other days only show whether a replay exists. setSelectedPosition marks one row with a horn
 * icon, and formatTime turns absolute seconds into a clock string relative to time.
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
import cn.lornelor.broadcast.bean.FMVodProgramBean;

import java.util.List;

public class ProgramListviewAdapter extends BaseAdapter {

    List<FMVodProgramBean.Programs> list;
    /**
     * Starts at Integer.MAX_VALUE so no row matches and no icon shows until a position is set.
     */
    private int selectedPosition = Integer.MAX_VALUE;
    int pp = 1;

    /**
     * Only stores the index. The icon moves when the list next rebinds its rows, so the caller has
     * to refresh the list after calling this.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Captured once per adapter instance. The live and not-started labels therefore reflect the
     * moment the adapter was created, not the moment a row is redrawn.
     */
    int stime = (int) (System.currentTimeMillis() / 1000);


    public ProgramListviewAdapter(List<FMVodProgramBean.Programs> list, int time, int todaytime) {
        this.list = list;
        this.time = time;
        this.todaytime = todaytime;
    }

    /**
     * time is also the base that formatTime subtracts, so begin and end times are shown as offsets
     * from it.
     */
    int time;// 节目所在日期
    int todaytime;// 当前日期号

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.programlistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.radio_imageview = (ImageView) convertView.findViewById(R.id.imageview_01);
        viewHolder.radio_title_01 = (TextView) convertView.findViewById(R.id.text_01);
        viewHolder.radio_title_02 = (TextView) convertView.findViewById(R.id.text_02);
        viewHolder.tolisten = (TextView) convertView.findViewById(R.id.tolisten);
        viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);


        // Only the current day gets the live, not-started or replay split; any other day goes
        // straight to the replay check.
        if (todaytime == time) {//判断当前节目时间是否为当前时间
            // Both bounds are strict. A program whose begin equals stime falls into the
            // not-started branch, and one whose end equals stime is treated as finished.
            if (list.get(position).getEndTime() > stime && list.get(position).getBeginTime() < stime) {//当前播出节目

                viewHolder.tolisten.setText("直播中");

                viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
            } else if (list.get(position).getBeginTime() >= stime) {//判断节目是否已经播出
                viewHolder.tolisten.setText("未开始");
                viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                viewHolder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // A null or empty play-URL list means no replay. The label is cleared so it
                // doesn't keep text from a recycled row.
                if (list.get(position).getPlayUrl() == null || list.get(position).getPlayUrl().size() == 0) {//是否有回听地址
                    viewHolder.tolisten.setText("");
                } else {
                    viewHolder.tolisten.setText("回听");

                }
            }

        } else {//往期节目

            if (list.get(position).getPlayUrl() == null || list.get(position).getPlayUrl().size() == 0) {//是否有回听地址
                viewHolder.tolisten.setText("");
            } else {
                viewHolder.tolisten.setText("回听");

            }

        }

        // Unselected rows are set to GONE so a recycled view doesn't keep another row's icon.
        if (selectedPosition == position) {
            viewHolder.radio_imageview.setVisibility(View.VISIBLE);
            viewHolder.radio_imageview.setImageResource(R.drawable.horn);
        } else {
            viewHolder.radio_imageview.setVisibility(View.GONE);
        }


        viewHolder.radio_title_01.setText(formatTime(list.get(position).getBeginTime()) + "-" + formatTime(
                list.get(position).getEndTime()));
        viewHolder.radio_title_02.setText("" + list.get(position).getTitle());


        return convertView;
    }


    public static class ViewHolder {

        ImageView radio_imageview;
        TextView radio_title_01, radio_title_02, tolisten;
        LinearLayout linearLayout;
    }

    /**
     * Works in whole seconds from this.time. Hours are the quotient by 3600 and minutes come from
     * the remainder. Hours wrap at 24, and both parts get a leading zero below 10. Example: an
     * offset of 90300 gives 25 hours, wrapped to 1, plus 5 minutes, so the result is "01:05".
     */
    public String formatTime(int time) {
        int hours = (time - this.time) / 3600;
        int minutes = (time - this.time) % 3600 / 60;
        String hour = hours + "", minute = minutes + "";

        if (hours >= 24) {
            hours = hours % 24;
            hour = hours + "";
        }

        if (hours < 10) {
            hour = "0" + hours;
        }
        if (minutes < 10) {
            minute = "0" + minutes;
        }

        return hour + ":" + minute;

    }
}
