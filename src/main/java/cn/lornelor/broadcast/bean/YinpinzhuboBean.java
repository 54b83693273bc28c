/*
 * Maps the presenter of one sound: the display name, the icon address and a short
 * self-description, all kept as the received text.
 */
package cn.lornelor.broadcast.bean;

/**
 * 音频的主播 (main_url + yinpinhuoquzhubo + sound id): who presents a sound.
 */
public class YinpinzhuboBean {
    private String username;
    private String usericon;
    private String userdesc;

    public String getUsername() {
        return username;
    }

    public String getUsericon() {
        return usericon;
    }

    public String getUserdesc() {
        return userdesc;
    }
}
