/*
 * Binds activity entries to list rows that show a title, a cover image and a status badge worked
 * out from each entry's start and end times. getView recycles rows through a ViewHolder kept as
 * the view tag. It skips reloading an image the same ImageView already shows. It picks one of
 * three states by comparing EncryptData.dataOne values with System.currentTimeMillis(). The day
 * counts are measured from midnight of the date held in the cal field.
 */
package cn.lornelor.broadcast.adapter;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.zhang.EncryptData;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityListviewAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;

    public ActivityListviewAdapter(List<MainListviewBean.ListBean> list) {
        this.list = list;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view=View.inflate(viewGroup.getContext(),R.layout.activitylistviewlayout,null);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        holder.radio_imageview= (ImageView) view.findViewById(R.id.item_image);
        holder.radio_title= (TextView) view.findViewById(R.id.item_text);
        holder.radio_context= (TextView) view.findViewById(R.id.item_text02);
        holder.top= (TextView) view.findViewById(R.id.top);
        holder.item= (RelativeLayout) view.findViewById(R.id.item);

        // Concatenating with "" turns a null title into the text "null" rather than throwing.
        holder.radio_title.setText(""+list.get(i).getTitle());

        // The image view's tag remembers the last source it was given, so a recycled row already
        // showing this source skips the reload. An empty source shows the bundled default drawable
        // instead.
        if (!list.get(i).getSrc().equals(holder.radio_imageview.getTag())) {
            if (list.get(i).getSrc().equals("")){
                holder.radio_imageview.setImageResource(R.drawable.default_01);
            }else {
                ImageLoader.getInstance().displayImage(list.get(i).getSrc(), holder.radio_imageview);
            }
            holder.radio_imageview.setTag(list.get(i).getSrc());
        }

        // One extra day is added to the end value so the whole end day counts as in progress.
        // Together with the two checks below, exactly one branch runs for any current time.
        if (EncryptData.dataOne(list.get(i).getStarttime())<=System.currentTimeMillis()&&EncryptData.dataOne(list.get(i).getEndtime())+DateUtils.DAY_IN_MILLIS>= System.currentTimeMillis()){
            holder.top.setText("进行中");
            holder.top.setBackgroundColor(Color.parseColor("#FD8336"));
            // Days left are counted from today's midnight and raised by one. For example, an end 2
            // days and 5 hours after midnight gives 2 + 1 = 3.
            long day = (EncryptData.dataOne(list.get(i).getEndtime())-getday()) / DateUtils.DAY_IN_MILLIS+1;
            holder.radio_context.setText(day+"天后活动结束");
        }else if (System.currentTimeMillis()<EncryptData.dataOne(list.get(i).getStarttime())){
            holder.top.setText("报名中");
            holder.top.setBackgroundColor(Color.parseColor("#66DBBE"));
            long day = (EncryptData.dataOne(list.get(i).getStarttime())-getday()) / DateUtils.DAY_IN_MILLIS+1;
            holder.radio_context.setText(day+"天后报名截止");
        }else if (System.currentTimeMillis()>EncryptData.dataOne(list.get(i).getEndtime())+DateUtils.DAY_IN_MILLIS){
            holder.top.setText("已结束");
            holder.top.setBackgroundColor(Color.parseColor("#999999"));
            // Ended entries show their creation time in place of a countdown.
            holder.radio_context.setText(""+list.get(i).getCreatetime());
        }

        return view;
    }
    /**
     * This is created once with the adapter, so getday keeps using the date at creation rather
     * than the date of each bind.
     */
    Calendar cal = new GregorianCalendar();
    /**
     * Builds a calendar from only the year, month and day of cal, dropping the time of day, and
     * returns that midnight in milliseconds.
     */
    private long getday() {
        GregorianCalendar gc = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        return gc.getTime().getTime();
    }


    class ViewHolder {
        RelativeLayout item;
        ImageView radio_imageview;
        TextView radio_title;
        TextView radio_context;
        TextView radio_time;
        TextView top;
    }
}
