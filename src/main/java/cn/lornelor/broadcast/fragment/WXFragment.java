/*
 * Sets only the path field that XWFragment inherits, to CONSTANT.wx; everything else is
 * XWFragment's.
 */
package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 文学: this category's albums.
 */
public class WXFragment extends XWFragment {
    public WXFragment() {
        path = CONSTANT.wx;
    }
}
