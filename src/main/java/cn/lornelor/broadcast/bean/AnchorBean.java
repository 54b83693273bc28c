/*
 * Holds one page of the anchor list: the page count, and the anchors on that page, each with an
 * id, name, icon, description and share path.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 主播列表 (tupian_main_url + zubojson): total page count and one page of anchors.
 */
public class AnchorBean {
    /**
     * The page count is text, so it must be parsed before it is compared with a page number.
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
     * Has setters as well as getters, so a caller can fill in or edit an anchor by hand.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String icon;
        private String desc;
        private String sharepath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setSharepath(String sharepath) {
            this.sharepath = sharepath;
        }
    }
}
