/*
 * Extends MyCommentlistviewAdapter's comment rows. After the parent binds a row, a picture comment
 * hides its text and shows its picture, and tapping the picture posts an EventBusPhotoView for
 * that ImageView.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.CommentBean;
import cn.lornelor.broadcast.bean.EventBusPhotoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Comment rows of the live player: MyCommentlistviewAdapter's rows, where a picture comment
 * shows its picture instead of the text; a tap on the picture posts EventBusPhotoView.
 */
public class NetworkListviewAdapter extends MyCommentlistviewAdapter {

    public NetworkListviewAdapter(List<CommentBean.Listbean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent binds first, and this method then only adjusts the text, the photo and the
        // click handler.
        View view = super.getView(position, convertView, parent);
        final ImageView photo = (ImageView) view.findViewById(R.id.comment_photo);
        // For a PIC comment, content holds the picture URL.
        boolean pic = "PIC".equals(list.get(position).getFileType());
        // Both views are set on every bind, so a recycled row switches cleanly between text and
        // picture.
        view.findViewById(R.id.comment_context).setVisibility(pic ? View.GONE : View.VISIBLE);
        photo.setVisibility(pic ? View.VISIBLE : View.GONE);
        if (pic) {
            ImageLoader.getInstance().displayImage(list.get(position).getContent(), photo);
            // The listener is attached only to picture rows. On a text row the photo is hidden, so
            // a listener left from earlier cannot be tapped.
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries the ImageView itself, which is why photo is final.
                    EventBus.getDefault().post(new EventBusPhotoView(photo));
                }
            });
        }
        return view;
    }
}
