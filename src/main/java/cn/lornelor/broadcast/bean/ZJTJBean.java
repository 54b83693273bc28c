/*
 * Maps one page of video albums into a tree built from a single node type. An album node has a
 * nested list, while a leaf node stands for one video and carries its url.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 视频专辑 (json_main + zhuanji_json): albums, each holding its videos in list; a video is an
 * item with a url.
 */
public class ZJTJBean {
    private String pages;
    private List<ListBean> list;

    public String getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String description;
        private String icon_url;
        private String keywords;
        private String total;
        private String url;
        /**
         * The same type as the enclosing node, so nesting can go deeper; null when the JSON gives
         * no list for that node.
         */
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getTotal() {
            return total;
        }

        public String getUrl() {
            return url;
        }

        public List<ListBean> getList() {
            return list;
        }
    }
}
