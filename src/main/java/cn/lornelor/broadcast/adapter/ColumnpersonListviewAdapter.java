/*
 * Binds each column item to a row with its title, creation time and image. When an item has no
 * image source, the row shows the default_01 drawable instead.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.MainListviewBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 栏目内容: image, title and time of each item of a column.
 */
public class ColumnpersonListviewAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;

    public ColumnpersonListviewAdapter(List<MainListviewBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null and 0, so callers must read items from the list by position rather
        // than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Every field is rewritten on
            // every bind, so a recycled row keeps nothing from its previous item.
            convertView = View.inflate(parent.getContext(), R.layout.live_videolistview_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.text_title)).setText("" + list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.text_zubo)).setText("" + list.get(position).getCreatetime());
        ImageView image = (ImageView) convertView.findViewById(R.id.image_logo);
        // An empty or null src sets default_01, which also replaces a picture left on a recycled
        // row. The "".equals call comes first and is false for null, so the null test after it
        // still applies.
        if ("".equals(list.get(position).getSrc()) || list.get(position).getSrc() == null) {
            image.setImageResource(R.drawable.default_01);
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getSrc(), image);
        }
        return convertView;
    }
}
