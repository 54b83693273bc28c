/*
 * Wraps one page of favourite albums under result: a page count, and albums with an id, name,
 * description, icon URL, domain and keywords.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 收藏 (favourite albums) 的一页: {result: {pages, list}}.
 */
public class ScListBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * An int, unlike the string counts in AnchorBean and MainListviewBean, so it needs no
         * parsing.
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
            /**
             * The album id is an int, while SsQbBean keeps album ids as strings.
             */
            private int id;
            private String name;
            private String description;
            private String icon_url;
            private String domain;
            private String keywords;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getDomain() {
                return domain;
            }

            public String getKeywords() {
                return keywords;
            }
        }
    }
}
