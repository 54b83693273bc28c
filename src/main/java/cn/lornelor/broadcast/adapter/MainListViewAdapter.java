/*
 * Binds a list of MainListviewBean.ListBean entries to rows of R.layout.list_item, each showing a
 * title, a time and an image loaded by ImageLoader. Tapping a row opens DocActivity with that
 * entry serialized to JSON under the "item" extra. getView reuses rows through a ViewHolder stored
 * in each row's tag. The adapter keeps the constructor's list by reference, so later changes to
 * that list appear once the ListView redraws.
 */
package cn.lornelor.broadcast.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.DocActivity;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.zhang.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainListViewAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call, so it must not be null.
     */
    List<MainListviewBean.ListBean> list;

    public MainListViewAdapter(List<MainListviewBean.ListBean> list) {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder =null;
        // A fresh row is inflated only when the ListView has none to recycle; the holder goes into
        // the tag so a later reuse of this row finds it.
        if (null == convertView){
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.list_item, null);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The child views are looked up again on every call, whether the row is new or recycled.
        viewHolder.radio_imageview = (ImageView) convertView.findViewById(R.id.item_image);
        viewHolder.radio_title = (TextView) convertView.findViewById(R.id.item_text);
        viewHolder.radio_context = (TextView) convertView.findViewById(R.id.item_text02);
        viewHolder.item = (RelativeLayout) convertView.findViewById(R.id.item);
        // Concatenating with "" turns a null title into the text "null" instead of failing.
        viewHolder.radio_title.setText(list.get(position).getTitle()+"");
        viewHolder.radio_context.setText(list.get(position).getTime()+"");
        // The image view's tag remembers the last src loaded into it, so the load runs only when
        // the src changes. getSrc() must not be null, because equals is called on it.
        if (!list.get(position).getSrc().equals( viewHolder.radio_imageview.getTag())){
            ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder.radio_imageview);
            viewHolder.radio_imageview.setTag(list.get(position).getSrc());
        }
        // A new listener is set on each bind and captures this position, so a tap opens the entry
        // the row shows now.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), DocActivity.class);
                // The whole entry travels as a JSON string; the receiving activity must read the
                // same "item" key.
                intent.putExtra("item", GSON.toJson(list.get(position)));
                parent.getContext().startActivity(intent);

            }
        });

        return convertView;
    }


    class ViewHolder{
        ImageView radio_imageview;
        TextView radio_title;
        TextView radio_context;
        TextView radio_time;
        RelativeLayout item;
    }
}
