/*
 * Lists interaction channels, each with its id, name, what is on now, a hotline, an image, and its
 * stream and video stream lists.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * Interaction programmes: result holds the channels that take part, image as a full URL.
 */
public class HuDongBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String cid;
        private String name;
        /**
         * Has a default text, so getLive does not return null unless the field is overwritten.
         */
        private String live = "暂无信息";
        private String hotline;
        private String image;
        /**
         * These lists of URLs have no initializer, so either one stays null when it is never set.
         */
        private List<String> streams;
        private List<String> video_streams;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getLive() {
            return live;
        }

        public String getHotline() {
            return hotline;
        }

        public String getImage() {
            return image;
        }

        public List<String> getStreams() {
            return streams;
        }

        public List<String> getVideo_streams() {
            return video_streams;
        }
    }
}
