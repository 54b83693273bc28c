/*
 * Maps a list of sounds, where each entry carries its own title, time text, cover and file
 * address.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 音频列表: the sounds of an album or of an anchor.
 */
public class YinpinBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String time;
        /**
         * Defaults to the empty string so that a missing cover reads as "" rather than null, as
         * the getter promises; Gson keeps this default when the key is absent.
         */
        private String src = "";
        private String fileurl;
        private String description;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        /** Full URL of the cover image, or "". */
        public String getSrc() {
            return src;
        }

        /** Full URL of the sound. */
        public String getFileurl() {
            return fileurl;
        }

        public String getDescription() {
            return description;
        }
    }
}
