/*
 * Lists video rooms, each with its ids, title, remark, state, live and replay URLs, start time,
 * logos and the host's nickname. The state decides which URL applies: live_url for a live room and
 * vod_url for a replay.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * 视频直播列表: live rooms and replays. live_state "1" live, "2" replay (vod_url), "0" not shown;
 * the list screens also use "3" (recommended) and "4" (not on air).
 */
public class LiveBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String articleid;
        private String live_roomid;
        private String live_title;
        private String live_remark;
        /**
         * The state is a string, so it must be compared with equals, as in "1".equals(state), not
         * as a number.
         */
        private String live_state;
        private String live_url;
        private String vod_url;
        /**
         * The start time is text in the form it was received; it is not parsed here.
         */
        private String start_time;
        private String logo;
        /**
         * useLogo is a separate field from logo; which one a screen shows is decided outside this
         * class.
         */
        private String useLogo;
        private String nickname;

        public String getArticleid() {
            return articleid;
        }

        public String getLive_roomid() {
            return live_roomid;
        }

        public String getLive_title() {
            return live_title;
        }

        /**
         * Only the title, remark, state, start time and logo have setters, so screens can rewrite
         * these while the other fields stay as received.
         */
        public void setLive_title(String live_title) {
            this.live_title = live_title;
        }

        public String getLive_remark() {
            return live_remark;
        }

        public void setLive_remark(String live_remark) {
            this.live_remark = live_remark;
        }

        public String getLive_state() {
            return live_state;
        }

        public void setLive_state(String live_state) {
            this.live_state = live_state;
        }

        public String getLive_url() {
            return live_url;
        }

        public String getVod_url() {
            return vod_url;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getUseLogo() {
            return useLogo;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
