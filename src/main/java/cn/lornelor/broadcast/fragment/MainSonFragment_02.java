/*
 * Reuses the whole paging list of MainSonFragment_01 and only swaps the address it requests.
 */
package cn.lornelor.broadcast.fragment;

import cn.lornelor.broadcast.zhang.CONSTANT;

/**
 * 首页 tab 原创: the same paged list over the original-news category.
 */
public class MainSonFragment_02 extends MainSonFragment_01 {

    @Override
    String listurl() {
        return CONSTANT.main_url + CONSTANT.yuanchuanglistview;
    }
}
