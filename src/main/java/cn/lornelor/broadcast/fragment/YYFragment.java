package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 音乐: this category's albums.
 */
public class YYFragment extends CategoryFragment {
    public YYFragment() {
        super(CONSTANT.yy);
    }
}
