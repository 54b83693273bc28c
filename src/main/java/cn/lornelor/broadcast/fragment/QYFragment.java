/*
 * Sets XWFragment's path in the constructor, so every request uses this category.
 */
package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 曲艺: this category's albums.
 */
public class QYFragment extends XWFragment {
    public QYFragment() {
        path = CONSTANT.qy;
    }
}
