/*
 * Describes podcast entries. PodcastHotFragment pulls the list array out of the answer and maps it
 * straight to Listbean, so each entry is read through these getters.
 */
package cn.lornelor.broadcast.data;

import java.util.List;

/**
 * A page of podcasts: icon is a path under CONSTANT.tupian_main_url.
 */
public class PodCastHotData {
    private List<Listbean> list;

    public static class Listbean {
        /**
         * The snake_case name matches the JSON key, so Gson fills it without annotations.
         */
        private String channel_id;
        private String title;
        private String icon;
        private String createtime;

        public String getChannel_id() {
            return channel_id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
