/*
 * Shows news entries in one of four layouts, chosen by how many images of category "IMG" each
 * entry carries. No images gives a text-only row with a description, one gives a one-image row,
 * two gives a two-image row, and three or more gives a three-image row. getItemViewType filters
 * each entry's image list in place before counting it. getView calls it first, so the image
 * indexes 0 to 2 read later refer to the filtered list. Each row keeps its layout's holder in its
 * tag, and image URLs are built by prefixing CONSTANT.tupian_main_url to each image's url.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.zhang.CONSTANT;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MultilayoutAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;

    /**
     * ListView needs view types in the range 0 to getViewTypeCount()-1, so these four values run
     * from 0 to 3.
     */
    final int type_1 = 0;
    final int type_2 = 1;
    final int type_3 = 2;
    final int type_4 = 3;

    public MultilayoutAdapter(List<MainListviewBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the entry itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This call also removes non-IMG images from the entry, so it must come before the image
        // reads below.
        int itemViewType =getItemViewType(position);
        ViewHolder1 viewHolder1 =null;
        ViewHolder2 viewHolder2 =null;
        ViewHolder3 viewHolder3 =null;
        ViewHolder4 viewHolder4 =null;
        // Only one of the four holders gets assigned on any call: the one matching itemViewType.
        if (null == convertView){
            switch (itemViewType){

                case type_1:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_01_layout, null);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.muti_image_01= (ImageView) convertView.findViewById(R.id.muti_image_01);
                    viewHolder1.mutil_title= (TextView) convertView.findViewById(R.id.mutil_title);
                    viewHolder1.mutil_time= (TextView) convertView.findViewById(R.id.mutil_time);
                    convertView.setTag(viewHolder1);
                    break;
                case type_2:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_02_layout, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.mutil02_image_01= (ImageView) convertView.findViewById(R.id.mutil02_image_01);
                    viewHolder2.mutil02_image_02= (ImageView) convertView.findViewById(R.id.mutil02_image_02);
                    viewHolder2.mutil_title_02= (TextView) convertView.findViewById(R.id.mutil_title_02);
                    viewHolder2.mutil02_time= (TextView) convertView.findViewById(R.id.mutil02_time);
                    convertView.setTag(viewHolder2);
                    break;
                case type_3:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_03_layout, null);
                    viewHolder3 = new ViewHolder3();
                    viewHolder3.mutil03_image_01= (ImageView) convertView.findViewById(R.id.mutil03_image_01);
                    viewHolder3.mutil03_image_02= (ImageView) convertView.findViewById(R.id.mutil03_image_02);
                    viewHolder3.mutil03_image_03= (ImageView) convertView.findViewById(R.id.mutil03_image_03);
                    viewHolder3.mutil_title_03= (TextView) convertView.findViewById(R.id.mutil_title_03);
                    viewHolder3.mutil03_time= (TextView) convertView.findViewById(R.id.mutil03_time);
                    convertView.setTag(viewHolder3);
                    break;
                case type_4:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_04_layout, null);
                    viewHolder4 = new ViewHolder4();
                    viewHolder4.mutil04_title= (TextView) convertView.findViewById(R.id.mutil04_title);
                    viewHolder4.mutil04_context= (TextView) convertView.findViewById(R.id.mutil04_context);
                    viewHolder4.mutil04_time= (TextView) convertView.findViewById(R.id.mutil04_time);
                    convertView.setTag(viewHolder4);
                    break;
            }
        }else {
            // ListView recycles rows per view type, so a reused view was built for this same type
            // and its tag holds the matching holder class.
            switch (itemViewType){
                case type_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case type_3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
                case type_4:
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
            }

        }


        // This uses the same type as above, so the holder it reads is the one assigned here.
        switch (itemViewType){
            case type_1:
                // The image url is relative; for example, a prefix P and a url "a.jpg" load "P" +
                // "a.jpg".
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(),viewHolder1.muti_image_01);
                viewHolder1.mutil_title.setText(list.get(position).getTitle()+"");
                // Channel and creation time are joined by a middle dot; for a channel C and a time
                // T the text is "C·T".
                viewHolder1.mutil_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_2:
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(),viewHolder2.mutil02_image_01);
                // Type 2 guarantees exactly two filtered images, so indexes 0 and 1 exist.
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(1).getUrl(),viewHolder2.mutil02_image_02);
                viewHolder2.mutil_title_02.setText(list.get(position).getTitle()+"");
                viewHolder2.mutil02_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_3:
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(),viewHolder3.mutil03_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(1).getUrl(),viewHolder3.mutil03_image_02);
                // Type 3 covers three or more images; any beyond the third are not shown.
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(2).getUrl(),viewHolder3.mutil03_image_03);
                viewHolder3.mutil_title_03.setText(list.get(position).getTitle()+"");
                viewHolder3.mutil03_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_4:
                viewHolder4.mutil04_title.setText(list.get(position).getTitle()+"");
                // The description appears only in this image-less layout.
                viewHolder4.mutil04_context.setText(list.get(position).getDesc()+"");
                viewHolder4.mutil04_time.setText(list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
        }
        return convertView;
    }

    public class ViewHolder1{
        ImageView muti_image_01;
        TextView mutil_title;
        TextView mutil_time;
    }

    public class ViewHolder2{
        ImageView mutil02_image_01;
        ImageView mutil02_image_02;
        TextView mutil_title_02;
        TextView mutil02_time;
    }
    public class ViewHolder3{
        ImageView mutil03_image_01;
        ImageView mutil03_image_02;
        ImageView mutil03_image_03;
        TextView mutil_title_03;
        TextView mutil03_time;
    }
    public class ViewHolder4{
        TextView mutil04_title;
        TextView mutil04_context;
        TextView mutil04_time;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four type constants, or ListView would receive an out-of-range type.
        return 4;
    }

    /**
     * The filter edits the entry's own image list, so the removal persists and later calls see
     * only IMG images. Example: images [IMG, VIDEO, VIDEO, IMG] become [IMG, IMG] and the method
     * returns type_2.
     */
    @Override
    public int getItemViewType(int position) {
        // Keep only images of category "IMG"; the image count picks the layout
        for (int i=0;list.get(position).getImages()!=null&&i<list.get(position).getImages().size();i++){
            // A null category is also removed, because "IMG".equals(null) is false.
            String category = list.get(position).getImages().get(i).getCategory();
            if (!"IMG".equals(category)){
                list.get(position).getImages().remove(i);
                // After a removal the next image shifts into index i, so i is stepped back to
                // avoid skipping it. In the example, both adjacent VIDEO entries are removed at
                // index 1.
                i--;
            }
        }
        // A null image list and an empty one both pick the text-only layout.
        if (null == list.get(position).getImages() || list.get(position).getImages().size() == 0){
            return type_4;
        }else if (list.get(position).getImages().size() == 1){
            return type_1;
        }else if (list.get(position).getImages().size() == 2){
            return type_2;
        }else {
            return type_3;
        }
    }
}
