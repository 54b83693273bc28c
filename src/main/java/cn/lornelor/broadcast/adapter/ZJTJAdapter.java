/*
 * Binds ZJTJBean list entries to the same row layout as ScListAdapter. Each row has an icon, a
 * name, a description, a total count with 集 appended, and up to three keyword tags taken from the
 * comma-separated keywords. getView refills tlist with the current row's tag views before showing
 * or hiding them.
 */
package cn.lornelor.broadcast.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.ZJTJBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZJTJAdapter extends BaseAdapter {

    List<ZJTJBean.ListBean> list;
    /**
     * Rebuilt on each getView, so it only ever holds the three tag views of the row being bound.
     */
    List<TextView> tlist = new ArrayList<>();

    /**
     * Raw List parameter; the elements must be ZJTJBean.ListBean for getView's calls to work.
     */
    public ZJTJAdapter(List list) {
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
        // Cleared before the three adds so the indexes used in the keyword loop match this row's
        // views.
        tlist.clear();
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.news_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title = (TextView) convertView.findViewById(R.id.title_01);
        viewHolder.textView_desc = (TextView) convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01 = (TextView) convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02 = (TextView) convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03 = (TextView) convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04 = (TextView) convertView.findViewById(R.id.news_text_04);

        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);


        ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(), viewHolder.podcast_imageview);
        viewHolder.textView_title.setText("" + list.get(position).getName());
        viewHolder.textView_desc.setText("" + list.get(position).getDescription());
        // getTotal() supplies the count here, where ScListAdapter uses getDomain().
        viewHolder.news_text_04.setText(list.get(position).getTotal() + "集");


        Log.e("哈哈哈", list.get(position).getKeywords());

        // Splitting an empty string gives one empty element, so this check keeps a blank first tag
        // from appearing. The equals call also requires getKeywords() to be non-null.
        if (!list.get(position).getKeywords().equals("")) {
            String[] split = list.get(position).getKeywords().split(",");

            // Only the first three keywords are shown. Example: "x" shows x in the first tag and
            // hides the other two.
            for (int i = 0; i < 3; i++) {
                if (i < split.length) {
                    tlist.get(i).setVisibility(View.VISIBLE);
                    tlist.get(i).setText(split[i]);
                } else {
                    tlist.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            // Empty keywords hide all three tags, clearing any left from a recycled row.
            for (int i = 0; i < tlist.size(); i++) {
                tlist.get(i).setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView podcast_imageview;

        TextView textView_title, textView_desc, news_text_01, news_text_02, news_text_03, news_text_04;
    }
}
