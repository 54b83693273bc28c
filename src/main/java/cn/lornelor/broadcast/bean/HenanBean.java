/*
 * Mutable holder for one channel entry with plain getters and setters, filled from JSON.
 * CNR_RadioFragment parses a response into a List of these through GSON.toList. When a row is
 * played it reads cid, name, live, compere, hotline, image, streams and video_streams. The nested
 * VideoliveBean holds timed entries as plain strings: a channel id, start and end play times, a
 * column name and a column logo. Only live, time and compere have non-null defaults. Every other
 * reference field stays null until a setter or the deserializer fills it, and isprograms starts at
 * 0.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

public class HenanBean {
    private String cid;
    private String description;
    private String image;
    private String name;
    private String hotline;
    /**
     * No default, so input without this key leaves it null. CNR_RadioFragment treats an empty list
     * as nothing to play and otherwise uses element 0.
     */
    private List<String> streams;
    private String update_id;
    /**
     * live and time start as a fixed text instead of null, so callers get that text when nothing
     * overwrites them.
     */
    private String live = "暂无信息";
    private String time = "暂无信息";
    private String interact;
    /**
     * A primitive, so when absent it reads as 0, never null.
     */
    private int    isprograms;
    /**
     * May be null or empty; CNR_RadioFragment checks both cases and then passes an empty string
     * instead of a stream.
     */
    private List<String> video_streams;
    public List<String> getVideo_streams() {
        return video_streams;
    }
    public void setVideo_streams(List<String> video_streams) {
        this.video_streams = video_streams;
    }
    /**
     * Has the same non-null default text as live and time.
     */
    private String compere = "暂无信息";

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }
    /**
     * Null until set; there is no empty-list default.
     */
    private List<VideoliveBean> videolive;
    /**
     * One timed entry; the start and end times are kept as text and are never parsed here.
     */
    public static class VideoliveBean {
        private String channel_id;
        private String playtime_start;
        private String playtime_end;
        private String columnname;
        private String columnlogo;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getPlaytime_start() {
            return playtime_start;
        }

        public void setPlaytime_start(String playtime_start) {
            this.playtime_start = playtime_start;
        }

        public String getPlaytime_end() {
            return playtime_end;
        }

        public void setPlaytime_end(String playtime_end) {
            this.playtime_end = playtime_end;
        }

        public String getColumnname() {
            return columnname;
        }

        public void setColumnname(String columnname) {
            this.columnname = columnname;
        }

        public String getColumnlogo() {
            return columnlogo;
        }

        public void setColumnlogo(String columnlogo) {
            this.columnlogo = columnlogo;
        }
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getHotline() {
        return hotline;
    }

    public void setStreams(List<String> streams) {
        this.streams = streams;
    }

    public List<String> getStreams() {
        return streams;
    }

    public void setUpdate_id(String update_id) {
        this.update_id = update_id;
    }

    public String getUpdate_id() {
        return update_id;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getLive() {
        return live;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getInteract() {
        return interact;
    }

    public void setInteract(String interact) {
        this.interact = interact;
    }

    public int getIsprograms() {
        return isprograms;
    }

    public void setIsprograms(int isprograms) {
        this.isprograms = isprograms;
    }

    public List<VideoliveBean> getVideolive() {
        return videolive;
    }

    public void setVideolive(List<VideoliveBean> videolive) {
        this.videolive = videolive;
    }
}
