package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 其他: this category's albums.
 */
public class QtFragment extends CategoryFragment {
    public QtFragment() {
        super(CONSTANT.qt);
    }
}
