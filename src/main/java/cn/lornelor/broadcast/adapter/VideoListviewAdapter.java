/*
 * Binds live-stream entries to rows with a logo, a title, a remark, a start time and a state
 * badge. getView loads the logo through Universal Image Loader when one is given and falls back to
 * a bundled placeholder otherwise. It picks the badge drawable from the live state code.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.LiveBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoListviewAdapter extends BaseAdapter {

    List<LiveBean.DataBean> list;

    public VideoListviewAdapter(List<LiveBean.DataBean> list) {
        this.list = list;
    }

    int pager = 1;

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
        // Rows are inflated only when no recycled view is passed in; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.videolistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.imageview_01 = (ImageView) convertView.findViewById(R.id.imageview_01);
        viewHolder.imageview_03 = (ImageView) convertView.findViewById(R.id.imageview_03);
        viewHolder.textview_01 = (TextView) convertView.findViewById(R.id.textview_01);
        viewHolder.textview_02 = (TextView) convertView.findViewById(R.id.textview_02);
        viewHolder.textview_03 = (TextView) convertView.findViewById(R.id.textview_03);


        viewHolder.textview_01.setText("" + list.get(position).getLive_title());

        viewHolder.textview_02.setText("" + list.get(position).getLive_remark());

        // A null or empty logo gets the zhanweitu drawable. Setting it explicitly also replaces
        // any image left on a recycled row.
        if (list.get(position).getLogo() != null && !list.get(position).getLogo().equals("")) {
            ImageLoader.getInstance().displayImage(list.get(position).getLogo(), viewHolder.imageview_01);

        } else {
            viewHolder.imageview_01.setImageResource(R.drawable.zhanweitu);
        }


        // getLive_state() is compared as a string and must be non-null. "1", "3" and "4" map to
        // zhibozhong, tuijian and yugao. Any other value, such as "2" or "0", falls through to
        // huikan.
        if (list.get(position).getLive_state().equals("1")) {
            viewHolder.imageview_03.setImageResource(R.drawable.zhibozhong);
        } else if (list.get(position).getLive_state().equals("3")) {
            viewHolder.imageview_03.setImageResource(R.drawable.tuijian);
        } else if (list.get(position).getLive_state().equals("4")) {
            viewHolder.imageview_03.setImageResource(R.drawable.yugao);
        } else {
            viewHolder.imageview_03.setImageResource(R.drawable.huikan);
        }

        // The start time is shown exactly as the bean gives it, with no formatting; a null shows
        // as "null".
        viewHolder.textview_03.setText("" + list.get(position).getStart_time());
        pager++;
        return convertView;
    }


    class ViewHolder {
        ImageView imageview_01, imageview_03;
        TextView textview_01, textview_02, textview_03;
    }
}
