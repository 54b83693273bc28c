/*
 * Binds anchor entries to grid cells that show a name, a description and an icon. Cells are
 * recycled through a ViewHolder kept in the view tag. The icon goes through ImageLoader unless its
 * URL is empty, in which case a bundled default drawable is shown.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.AnchorBean;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主播
 */
public class AnchorGridviewAdapter extends BaseAdapter {
    SharePreferenceU sp;
    List<AnchorBean.ListBean> list;

    public AnchorGridviewAdapter(List<AnchorBean.ListBean> list) {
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

        sp = SharePreferenceU.getInstance(viewGroup.getContext());
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.gridviewlayout, null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.imageview = (ImageView) view.findViewById(R.id.imageview);
        holder.textview_04 = (TextView) view.findViewById(R.id.textview_04);
        holder.textview_03 = (TextView) view.findViewById(R.id.textview_03);
        holder.textview_04.setText(list.get(i).getName());
        // getIcon must not be null, since equals is called on it. No tag check guards this load,
        // so the icon is requested again each time a cell is bound.
        if (list.get(i).getIcon().equals("")) {
            holder.imageview.setImageResource(R.drawable.default_01);
        } else {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon(), holder.imageview);
        }

        holder.textview_03.setText(list.get(i).getDesc());

        return view;
    }

    class ViewHolder {
        TextView textview_03, textview_04;
        ImageView imageview;
    }
}
