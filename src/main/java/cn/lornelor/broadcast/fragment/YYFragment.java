/*
 * Sets only the path field that XWFragment inherits, to CONSTANT.yy; everything else is
 * XWFragment's.
 */
package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 音乐: this category's albums.
 */
public class YYFragment extends XWFragment {
    public YYFragment() {
        path = CONSTANT.yy;
    }
}
