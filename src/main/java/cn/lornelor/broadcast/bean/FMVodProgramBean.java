/*
 * Lists programmes, each with a title, begin and end times in seconds, and replay URLs.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * A channel's programmes for one day. Begin and end times are epoch seconds; playUrl holds the
 * replay streams and is empty while a programme has not aired.
 */
public class FMVodProgramBean {
    private List<Programs> programs;

    public List<Programs> getPrograms() {
        return programs;
    }

    public static class Programs {
        private String title;
        private int beginTime;
        /**
         * A programme's length is endTime minus beginTime in seconds: 3600 and 7200 give 3600, one
         * hour.
         */
        private int endTime;
        /**
         * A list, so a programme may offer several replay streams.
         */
        private List<String> playUrl;

        public String getTitle() {
            return title;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public List<String> getPlayUrl() {
            return playUrl;
        }
    }
}
