/*
 * Wraps one page of followed users or fans under result: the page count, plus each user's
 * nickname, icon and description.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 关注 / 粉丝 列表的一页: {result: {pages, list}}.
 */
public class GzBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * An int page count; comparing it with the current page tells whether more pages remain.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String nickname;
            private String icon;
            private String description;

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
