/*
 * Binds follow or fan entries to account_list_item rows showing avatar, nickname and description.
 * getItem returns the bean and the id is its position.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.GzBean;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 关注 / 粉丝 列表: each row shows a person's avatar, nickname and description.
 */
public class FsListviewAdapter extends BaseAdapter {

    List<GzBean.ResultBean.ListBean> list;

    /**
     * Only the list is kept; the SharePreferenceU argument is not stored.
     */
    public FsListviewAdapter(SharePreferenceU sp, List<GzBean.ResultBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.account_list_item, null);
        }
        GzBean.ResultBean.ListBean bean = list.get(position);
        // The icon is loaded as given, with no host prefix. Unlike the column adapter, no default
        // image is set for a missing icon.
        ImageLoader.getInstance().displayImage(bean.getIcon(), (ImageView) convertView.findViewById(R.id.imageview));
        ((TextView) convertView.findViewById(R.id.name)).setText(bean.getNickname());
        ((TextView) convertView.findViewById(R.id.desc)).setText(bean.getDescription());
        return convertView;
    }
}
