package cn.lornelor.broadcast.bean;

/**
 * Event: another programme started playing on the live player (the screen changes its
 * background and restarts its progress timer).
 */
public class ProgramBean {
}
