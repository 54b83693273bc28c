/*
 * Wraps a page count and a list of rows, each with a title, an image source, a link, several
 * times, a channel, a description and images.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * One page of a news or activity list: the total page count and the page's items.
 */
public class MainListviewBean {
    /**
     * The page count is text; parse it before comparing it with a page number, so "3" becomes 3.
     */
    private String pages;
    private List<ListBean> list;

    public String getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One list row; the article viewer reads it as an ItemBean (same title, src and link).
     */
    public static class ListBean {
        private String title;
        /**
         * Starts as an empty string, so getSrc returns a string unless the field is overwritten.
         */
        private String src = "";
        private String link;
        /**
         * time, createtime, starttime and endtime are all kept as text; none of them is parsed
         * here, so each keeps whatever format it was received in.
         */
        private String time;
        private String channel;
        private String createtime;
        private String desc;
        private String starttime;
        private String endtime;
        /**
         * Each image carries a URL and a category, so one row can hold several pictures of
         * different kinds.
         */
        private List<ImagesBean> images;

        public String getTitle() {
            return title;
        }

        public String getSrc() {
            return src;
        }

        public String getTime() {
            return time;
        }

        public String getChannel() {
            return channel;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDesc() {
            return desc;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String url;
            private String category;

            public String getUrl() {
                return url;
            }

            public String getCategory() {
                return category;
            }
        }
    }
}
