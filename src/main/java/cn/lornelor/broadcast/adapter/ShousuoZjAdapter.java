/*
 * Shows search-result albums in a list the same way the sound adapter does. It binds one
 * account_list_item row per ChannelsBean, inflated once and rebound on reuse, and only the image
 * source differs.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.SsQbBean;
import cn.lornelor.broadcast.zhang.CONSTANT;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果: albums (cover, title, description).
 */
public class ShousuoZjAdapter extends BaseAdapter {

    /**
     * Kept by reference; edits made to it elsewhere show after notifyDataSetChanged.
     */
    List<SsQbBean.ChannelsBean> list;

    public ShousuoZjAdapter(List<SsQbBean.ChannelsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.account_list_item, null);
        }
        SsQbBean.ChannelsBean bean = list.get(position);
        // icon is a relative path, so the base is put in front of it by plain concatenation. A
        // null icon becomes the base followed by the text null.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + bean.getIcon(), (ImageView) convertView.findViewById(R.id.imageview));
        ((TextView) convertView.findViewById(R.id.name)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.desc)).setText(bean.getDescription());
        return convertView;
    }
}
