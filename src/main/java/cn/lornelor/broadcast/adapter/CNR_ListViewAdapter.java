/*
 * Binds the radio station list. Each row shows the station name, its description or a placeholder,
 * and one of its icons. getView recycles rows through a ViewHolder held in the view tag and hands
 * the chosen icon URL to ImageLoader.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.CNR_radio_Bean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 电台
 */
public class CNR_ListViewAdapter extends BaseAdapter {

    List<CNR_radio_Bean.DataBean.TopBean> list;

    public CNR_ListViewAdapter(List<CNR_radio_Bean.DataBean.TopBean> list) {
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
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.radiolistview_layout, null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.radio_imageview = (ImageView) view.findViewById(R.id.radio_imageview);
        holder.radio_title = (TextView) view.findViewById(R.id.radio_text);
        holder.radio_title_01 = (TextView) view.findViewById(R.id.radio_text_01);
        holder.radio_title.setText("" + list.get(i).getName());
        // A null or empty description gets placeholder text, so a recycled row is never left
        // showing an earlier station's description.
        if (list.get(i).getDescription() == null || "".equals(list.get(i).getDescription())) {
            holder.radio_title_01.setText("暂无信息");
        } else {
            holder.radio_title_01.setText(list.get(i).getDescription());
        }
        // The last icon in the list is preferred, and the first is used only if the last one's URL
        // is empty. With three icons whose last URL is empty, index 0 is loaded. The icon list
        // needs at least one entry, since size() - 1 on an empty list asks for index -1.
        if ("".equals(list.get(i).getIcon().get(list.get(i).getIcon().size() - 1).getUrl())) {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon().get(0).getUrl(), holder.radio_imageview);
        } else {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon().get(list.get(i).getIcon().size() - 1).getUrl(), holder.radio_imageview);
        }
        return view;
    }

    class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title;
        TextView radio_title_01;
    }
}
