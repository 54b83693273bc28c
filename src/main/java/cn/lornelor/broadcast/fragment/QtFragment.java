/*
 * Only the constructor differs from XWFragment: it sets path, which selects this category.
 */
package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 其他: this category's albums.
 */
public class QtFragment extends XWFragment {
    public QtFragment() {
        path = CONSTANT.qt;
    }
}
