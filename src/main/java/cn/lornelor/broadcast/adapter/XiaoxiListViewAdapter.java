/*
 * Binds message entries to rows showing a date, a title and an image. To avoid reloading the same
 * picture, getView keeps the last image URL on the ImageView's tag. It only asks Universal Image
 * Loader to load when the row's URL differs from that tag.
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

public class XiaoxiListViewAdapter extends BaseAdapter {

    List<MainListviewBean.ListBean> list;

    public XiaoxiListViewAdapter(List<MainListviewBean.ListBean> list) {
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
        // A new row is inflated only when no recycled view is given; its holder lives on the row
        // view's tag, separate from the ImageView's tag used below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.xiaoxilistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.listview_imageview_01 = (ImageView) convertView.findViewById(R.id.imageview);
        viewHolder.listview_textview_01 = (TextView) convertView.findViewById(R.id.riqi);
        viewHolder.listview_textview_02 = (TextView) convertView.findViewById(R.id.xiaoxi);


        viewHolder.listview_textview_01.setText("" + list.get(position).getTime());
        viewHolder.listview_textview_02.setText("" + list.get(position).getTitle());

        // The ImageView's tag holds the URL last requested for it. Example: if a recycled row last
        // showed URL u and the new item's src is also u, no load is issued. getSrc() must be
        // non-null because equals is called on it.
        if (!list.get(position).getSrc().equals(viewHolder.listview_imageview_01.getTag())) {

            ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder.listview_imageview_01);
            // Stored right after the request so the next bind of this view compares against the
            // URL it is now loading.
            viewHolder.listview_imageview_01.setTag(list.get(position).getSrc());

        }
        return convertView;
    }

    class ViewHolder {
        ImageView listview_imageview_01;
        TextView listview_textview_01, listview_textview_02;
    }
}
