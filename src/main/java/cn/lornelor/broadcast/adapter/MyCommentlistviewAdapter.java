/*
 * Binds CommentBean.Listbean entries to rows of comment_listview_layout, showing each commenter's
 * nickname, their avatar loaded by ImageLoader into an AvatarImageView, and the comment text. Rows
 * are reused through a ViewHolder kept in each row's tag.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.CommentBean;
import cn.lornelor.broadcast.personview.AvatarImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentlistviewAdapter extends BaseAdapter {

    /**
     * Filled from the raw list passed to the constructor; getCount fails if it is null.
     */
    List<CommentBean.Listbean> list;


    /**
     * The list is raw, so every element must be a CommentBean.Listbean. Otherwise getView fails
     * when it reads the element.
     */
    public MyCommentlistviewAdapter(List list) {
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
        // A new row is inflated only when none is recycled, and its holder is stored in the tag
        // for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.comment_listview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The views are looked up on every call, whether the row is new or recycled.
        viewHolder.image_icon = (AvatarImageView) convertView.findViewById(R.id.image_icon);
        viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
        viewHolder.textView_content = (TextView) convertView.findViewById(R.id.comment_context);

        viewHolder.nickname.setText(list.get(position).getUser().getNickname());
        // getUser() and getIcon() must both be non-null here. An empty icon string skips the image
        // load.
        if (!list.get(position).getUser().getIcon().equals("")){
            ImageLoader.getInstance().displayImage(list.get(position).getUser().getIcon(), viewHolder.image_icon);
        }

        // The comment text is set as is, with no null-to-text conversion.
        viewHolder.textView_content.setText(list.get(position).getContent());

        return convertView;
    }

    class ViewHolder{
        AvatarImageView image_icon;
        TextView nickname;
        TextView textView_content;
    }
}
