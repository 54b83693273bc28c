/*
 * Binds each interaction programme to a radiolistview_layout row showing its name, the programme
 * on air and its image.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.HuDongBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Interaction programmes: name, programme on air and the channel image (a full URL).
 */
public class HudongListviewAdapter extends BaseAdapter {
    List<HuDongBean.ResultBean> list;

    public HudongListviewAdapter(List<HuDongBean.ResultBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null and 0, so callers must index the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.radiolistview_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.radio_text)).setText("" + list.get(position).getName());
        ((TextView) convertView.findViewById(R.id.radio_text_01)).setText("正在直播：" + list.get(position).getLive());
        // Unlike the grid, the image value is used as a complete URL with no host prefix.
        ImageLoader.getInstance().displayImage(list.get(position).getImage(), (ImageView) convertView.findViewById(R.id.radio_imageview));
        return convertView;
    }
}
