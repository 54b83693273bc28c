package cn.lornelor.broadcast.bean;

/**
 * Play list of MediaPlayService (held, not yet read).
 */
public class PlaylistBean {
}
