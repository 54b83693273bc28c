/*
 * Binds audio items to list rows that show a title, a time and a cover image, plus a second image
 * whose only role is to answer taps with a notice. getView recycles rows through a ViewHolder in
 * the view tag. It loads the cover through ImageLoader unless the source is empty, and records the
 * loaded source in the image's tag so a recycled row showing the same cover skips the reload.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.YinpinBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * listview适配器
 */

public class DPZJListviewAdapter extends BaseAdapter {
    List<YinpinBean.ListBean> list;

    public DPZJListviewAdapter(List<YinpinBean.ListBean> list) {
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
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.dblistviewitem_layout, null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.listview_imageview_01 = (ImageView) view.findViewById(R.id.listview_imageview_01);
        holder.listview_imageview_02= (ImageView) view.findViewById(R.id.listview_imageview_02);
        holder.listview_imageview_03= (ImageView) view.findViewById(R.id.listview_imageview_03);
        holder.listview_textview_01 = (TextView) view.findViewById(R.id.listview_textview_01);
        holder.listview_textview_02= (TextView) view.findViewById(R.id.listview_textview_02);
        // Concatenating with "" shows a null title or time as the text "null" instead of throwing.
        holder.listview_textview_01.setText(""+list.get(i).getTitle());
        holder.listview_textview_02.setText(""+list.get(i).getTime());
        // getSrc must not be null, since equals is called on it. An empty source shows the bundled
        // default drawable instead of a network load.
        if (!list.get(i).getSrc().equals(holder.listview_imageview_01.getTag())) {
            if ("".equals(list.get(i).getSrc())){
                holder.listview_imageview_01.setImageResource(R.drawable.defzj);
            }else {
                ImageLoader.getInstance().displayImage(list.get(i).getSrc(), holder.listview_imageview_01);
            }
            holder.listview_imageview_01.setTag(list.get(i).getSrc());
        }


        // A new listener is attached on each bind, replacing the earlier one. It uses the parent's
        // context to show a short toast saying the service is not yet offered.
        holder.listview_imageview_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(viewGroup.getContext(),"暂未提供服务",Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView listview_imageview_01,listview_imageview_02,listview_imageview_03;
        TextView listview_textview_01,listview_textview_02;

    }
}
