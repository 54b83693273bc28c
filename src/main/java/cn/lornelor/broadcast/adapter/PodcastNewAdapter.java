/*
 * Shows podcast items as rows with an icon, a title and a creation time, reusing inflated rows
 * through a tagged ViewHolder. The enter_son arrow of each row starts PodcastSonActivity with that
 * item's channel id and icon.
 */
package cn.lornelor.broadcast.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.PodcastSonActivity;
import cn.lornelor.broadcast.data.PodCastHotData;
import cn.lornelor.broadcast.zhang.CONSTANT;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists podcast items. Each row shows an icon, a title and a creation time, and its enter_son
 * arrow opens PodcastSonActivity for that item.
 */
public class PodcastNewAdapter extends BaseAdapter {

    List<PodCastHotData.Listbean> list;

    /**
     * The parameter is a raw List. Its elements must be PodCastHotData.Listbean, or getView fails
     * with ClassCastException when it reads them.
     */
    public PodcastNewAdapter(List list) {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row gets a new holder stored in its tag, and a recycled row brings its holder
        // back. The holder's fields are reassigned on every bind below.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.podcost_listview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title = (TextView) convertView.findViewById(R.id.podcast_title);
        viewHolder.textView_time = (TextView) convertView.findViewById(R.id.podcast_time);
        viewHolder.enter_son = (ImageView) convertView.findViewById(R.id.enter_son);


        // Icon paths are relative. The full URL is CONSTANT.tupian_main_url followed by getIcon().
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + list.get(position).getIcon(), viewHolder.podcast_imageview);
        // Concatenating with "" turns a null title or time into the text "null" instead of
        // throwing.
        viewHolder.textView_title.setText("" + list.get(position).getTitle());
        viewHolder.textView_time.setText("" + list.get(position).getCreatetime());

        Log.e("getView: 喊汗啊1", "" + position);


        // A new listener is set on every bind, using the captured final position, so a recycled
        // row opens the item it now shows.
        viewHolder.enter_son.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Channel_id and Icon are the extra keys PodcastSonActivity receives. The activity
                // is started from the parent's context.
                Intent intent = new Intent(parent.getContext(), PodcastSonActivity.class);
                // The icon is passed as the relative path, without the tupian_main_url prefix used
                // for display.
                intent.putExtra("Channel_id", list.get(position).getChannel_id());
                intent.putExtra("Icon",list.get(position).getIcon());

                parent.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Inner, non-static holder for a row's two images and two texts.
     */
    class ViewHolder {
        ImageView podcast_imageview, enter_son;

        TextView textView_title, textView_time;

    }
}
