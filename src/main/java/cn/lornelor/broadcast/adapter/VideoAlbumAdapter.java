/*
 * Binds album rows from ZJTJBean.ListBean into live_videolistview_layout: the description goes
 * into text_zubo, the name into text_title and the icon into image_logo. Rows are reused through a
 * ViewHolder kept in the row's tag. The image view's own tag holds the last URL bound to it, which
 * lets getView skip reloading a cover that is already shown.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.ZJTJBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Album list. Each row shows an icon, a description and a name.
 */
public class VideoAlbumAdapter extends BaseAdapter {

    /**
     * Kept by reference; getCount and getView always read its current contents.
     */
    List<ZJTJBean.ListBean> list;

    public VideoAlbumAdapter(List<ZJTJBean.ListBean> list) {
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
        // The row's tag holds the ViewHolder, while the image view's tag holds the URL. They are
        // separate views, so the two uses never overwrite each other.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.live_videolistview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The views are looked up on every bind, so the holder always points at this row's own
        // views, whether it is new or reused.
        viewHolder.imageview_01 = (ImageView) convertView.findViewById(R.id.image_logo);
        viewHolder.textview_01 = (TextView) convertView.findViewById(R.id.text_zubo);
        viewHolder.textview_02 = (TextView) convertView.findViewById(R.id.text_title);


        // The "" + prefix turns a null description into the text null instead of throwing.
        viewHolder.textview_01.setText("" + list.get(position).getDescription());

        viewHolder.textview_02.setText("" + list.get(position).getName());

        // The image view's tag remembers the last URL bound to it. A recycled row that already
        // shows the same URL is not loaded again.
        if (!list.get(position).getIcon_url().equals(viewHolder.imageview_01.getTag())) {
            // An empty URL gets the default_01 drawable instead of a load.
            if ("".equals(list.get(position).getIcon_url())) {
                viewHolder.imageview_01.setImageResource(R.drawable.default_01);
            } else {
                // The load runs asynchronously, so the tag below is set as soon as this call
                // returns, before the image arrives.
                ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(), viewHolder.imageview_01);
            }
            // The tag is set after either branch, so an empty URL is remembered too and the
            // default is not set again for it.
            viewHolder.imageview_01.setTag(list.get(position).getIcon_url());

        }

        return convertView;
    }


    /**
     * Created only for a freshly inflated row, then reused with that row afterwards.
     */
    class ViewHolder {
        ImageView imageview_01;
        TextView textview_01, textview_02;
    }
}
