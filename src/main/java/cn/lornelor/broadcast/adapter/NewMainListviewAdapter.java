/*
 * Adds nothing to MainListViewAdapter; the constructor only passes the list to its parent.
 */
package cn.lornelor.broadcast.adapter;

import cn.lornelor.broadcast.bean.MainListviewBean;

import java.util.List;

/**
 * News rows of the old home (list_item rows that open the article).
 */
public class NewMainListviewAdapter extends MainListViewAdapter {

    public NewMainListviewAdapter(List<MainListviewBean.ListBean> list) {
        super(list);
    }
}
