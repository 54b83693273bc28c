/*
 * Binds XWBean.ListBean albums into live_videolistview_layout rows: the title goes into
 * text_title, the description into text_zubo and the icon into image_logo. Rows are inflated once
 * and rebound when the list reuses them.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.XWBean;
import cn.lornelor.broadcast.zhang.CONSTANT;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专辑列表: icon, title and description of each album.
 */
public class XWFragmentAdapter extends BaseAdapter {
    List<XWBean.ListBean> list;

    public XWFragmentAdapter(List<XWBean.ListBean> list) {
        this.list = list;
    }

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
        if (convertView == null) {
            // Only a new row is inflated; a reused row keeps its views and gets new text and a new
            // image below.
            convertView = View.inflate(parent.getContext(), R.layout.live_videolistview_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.text_title)).setText("" + list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.text_zubo)).setText("" + list.get(position).getDescription());
        // No URL check is made, so every bind starts a load. icon is relative and is joined to
        // CONSTANT.tupian_main_url by plain concatenation.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + list.get(position).getIcon(),
                (ImageView) convertView.findViewById(R.id.image_logo));
        return convertView;
    }
}
