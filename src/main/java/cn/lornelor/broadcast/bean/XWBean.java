/*
 * Maps one page of an album list: pages gives the total page count as text, and list holds the
 * albums of the requested page.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 专辑列表 (one category's albums, also the podcast columns): total page count and one page.
 */
public class XWBean {
    /**
     * Kept as text, so a caller comparing page numbers must parse it first.
     */
    private String pages;
    private List<ListBean> list;

    public String getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String icon;
        private String description;

        /**
         * Returned exactly as the JSON gave it, or null when the key is absent.
         */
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
