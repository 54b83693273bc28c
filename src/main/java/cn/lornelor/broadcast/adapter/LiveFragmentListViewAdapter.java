/*
 * Reuses RadioViewAdapter's row and then overwrites the second line with the programme on air.
 */
package cn.lornelor.broadcast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.HenanBean;

import java.util.List;

/**
 * Station list of the live tabs: a RadioViewAdapter row whose second line shows the programme on
 * air instead of the description.
 */
public class LiveFragmentListViewAdapter extends RadioViewAdapter {

    public LiveFragmentListViewAdapter(List<HenanBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super builds and fills the row first, so the text set next replaces whatever the parent
        // wrote in radio_text_01. list is the parent's field, shared with it.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.radio_text_01)).setText("正在直播：" + list.get(position).getLive());
        return view;
    }
}
