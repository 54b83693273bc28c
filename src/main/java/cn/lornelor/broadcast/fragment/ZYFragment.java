/*
 * Sets only the path field that XWFragment inherits, to CONSTANT.zy; everything else is
 * XWFragment's.
 */
package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 综艺: this category's albums.
 */
public class ZYFragment extends XWFragment {
    public ZYFragment() {
        path = CONSTANT.zy;
    }
}
