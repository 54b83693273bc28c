/*
 * Groups one search response into three lists plus a page count. Each nested type holds one kind
 * of result, with its id, title or name, description and image.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 搜索 (main_url + ssqb + text): the matching anchors (managers), sounds (article) and albums
 * (channels); with a type, one kind and its page count.
 */
public class SsQbBean {
    /**
     * Counts pages for the one kind requested by type; when it is never set, it reads 0.
     */
    private int pages;
    /**
     * A list with no initializer stays null when it is never set, so a single-kind search can
     * leave the other lists null; check before calling size.
     */
    private List<ManagersBean> managers;
    private List<ArticleBean> article;
    private List<ChannelsBean> channels;

    public int getPages() {
        return pages;
    }

    public List<ManagersBean> getManagers() {
        return managers;
    }

    public List<ArticleBean> getArticle() {
        return article;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    /** An anchor. */
    public static class ManagersBean {
        private String id;
        private String name;
        private String description;
        private String icon_url;
        private String sharepath;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        /** Full URL. */
        public String getIcon_url() {
            return icon_url;
        }

        public String getSharepath() {
            return sharepath;
        }
    }

    /** A sound. */
    public static class ArticleBean {
        /**
         * Every field is a string, so the id must be parsed before any numeric use.
         */
        private String id;
        private String title;
        private String description;
        private String str1;
        private String fileurl;
        private String channel_id;
        private String sharepath;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        /** Full URL of the cover. */
        public String getStr1() {
            return str1;
        }

        public String getFileurl() {
            return fileurl;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getSharepath() {
            return sharepath;
        }
    }

    /** An album, in the shape DPZJActivity reads as "item" (XWBean.ListBean). */
    public static class ChannelsBean {
        /**
         * Every field is a string, including id, which ScListBean keeps as an int.
         */
        private String id;
        private String title;
        /**
         * ShousuoZjAdapter puts CONSTANT.tupian_main_url in front of this path, whereas
         * ShousuoSyAdapter uses a sound's str1 directly.
         */
        private String icon;
        private String description;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /** Path below CONSTANT.tupian_main_url. */
        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }
    }
}
