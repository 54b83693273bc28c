/*
 * Nests the types for one station: a name, a description and a list of icon entries, each with a
 * URL.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * National (CNR) station list as CNR_ListViewAdapter reads it.
 */
public class CNR_radio_Bean {
    /**
     * Declares no fields of its own, only the nested TopBean type.
     */
    public static class DataBean {
        public static class TopBean {
            private String name;
            private String description;
            /**
             * A list, so a station may carry several icon URLs or none.
             */
            private List<IconBean> icon;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public List<IconBean> getIcon() {
                return icon;
            }

            public static class IconBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
