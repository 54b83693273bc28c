/*
 * Binds each top-level comment to one row: its author, its text or picture, and a block that joins
 * all its replies. The visibility of every view is set both ways on every bind, because rows are
 * recycled between text and picture comments.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.NewExpandableBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Two-level comment list: each top-level comment with its replies ("name：text" lines) below it.
 * A picture comment (fileType "PIC") shows its picture.
 */
public class ErJiListviewAdapter extends BaseAdapter {
    List<NewExpandableBean.ResultBean.ListBean> list;

    public ErJiListviewAdapter(List<NewExpandableBean.ResultBean.ListBean> list) {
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
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.comment_listview_layout, null);
        }
        NewExpandableBean.ResultBean.ListBean bean = list.get(position);
        // For a PIC comment, content holds the picture URL, so the same field feeds either the
        // text view or the image loader.
        boolean pic = "PIC".equals(bean.getFileType());
        ((TextView) convertView.findViewById(R.id.nickname)).setText("" + bean.getCreater());
        TextView content = (TextView) convertView.findViewById(R.id.comment_context);
        content.setText(bean.getContent());
        // The text and the photo are shown in opposite states, so exactly one of them is visible.
        content.setVisibility(pic ? View.GONE : View.VISIBLE);
        ImageView photo = (ImageView) convertView.findViewById(R.id.comment_photo);
        photo.setVisibility(pic ? View.VISIBLE : View.GONE);
        if (pic) {
            ImageLoader.getInstance().displayImage(bean.getContent(), photo);
        }
        // Replies are joined with a newline between them and none before the first. For example,
        // children A "hi" and B "ok" give "A：hi\nB：ok".
        StringBuilder replies = new StringBuilder();
        if (bean.getChildren() != null) {
            for (NewExpandableBean.ResultBean.ListBean child : bean.getChildren()) {
                replies.append(replies.length() == 0 ? "" : "\n").append(child.getCreater()).append("：").append(child.getContent());
            }
        }
        TextView reply = (TextView) convertView.findViewById(R.id.comment_reply);
        reply.setText(replies);
        // With no children, or a null children list, the builder stays empty and the reply block
        // is hidden.
        reply.setVisibility(replies.length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
