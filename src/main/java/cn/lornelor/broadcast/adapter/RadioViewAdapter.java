/*
 * Binds a list of HenanBean items to rows showing an image, a name and a description. Inflated
 * rows are reused through a ViewHolder kept in the view tag. The image is loaded asynchronously by
 * Universal Image Loader from CONSTANT.New_tui_url with the item's image path appended.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.HenanBean;
import cn.lornelor.broadcast.zhang.CONSTANT;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RadioViewAdapter extends BaseAdapter {

    List<HenanBean> list;

    public RadioViewAdapter(List<HenanBean> list) {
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
        ViewHolder viewHolder = null;
        // A new row is inflated only when the list passes no recycled view; otherwise the holder
        // stored on that view is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.radiolistview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.radio_imageview = (ImageView) convertView.findViewById(R.id.radio_imageview);
        viewHolder.radio_title = (TextView) convertView.findViewById(R.id.radio_text);
        viewHolder.radio_title_01 = (TextView) convertView.findViewById(R.id.radio_text_01);


        // Concatenating with "" means a null name or description shows as the text "null" instead
        // of throwing.
        viewHolder.radio_title.setText("" + list.get(position).getName());
        viewHolder.radio_title_01.setText("" + list.get(position).getDescription());


        // The bean supplies only a path, so the full URL is the fixed prefix followed by that
        // path.
        ImageLoader.getInstance().displayImage(CONSTANT.New_tui_url + list.get(position).getImage(), viewHolder.radio_imageview);


        return convertView;
    }

    class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title, radio_title_01;

    }
}
