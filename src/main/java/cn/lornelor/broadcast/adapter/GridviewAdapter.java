/*
 * Binds each column to a grid cell showing its name and an icon loaded from the image host.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.ColumnBean;
import cn.lornelor.broadcast.zhang.CONSTANT;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 栏目格子: icon and name of each column.
 */
public class GridviewAdapter extends BaseAdapter {
    List<ColumnBean> list;

    public GridviewAdapter(List<ColumnBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null and 0, so click handlers must read from the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.gridviewlayout, null);
        }
        ((TextView) convertView.findViewById(R.id.textview_04)).setText("" + list.get(position).getName());
        // Icons are relative paths joined to CONSTANT.tupian_main_url. For example, icon "a.png"
        // loads from tupian_main_url followed by "a.png". A null icon yields the text "null" in
        // the URL.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + list.get(position).getIcon(),
                (ImageView) convertView.findViewById(R.id.imageview));
        return convertView;
    }
}
