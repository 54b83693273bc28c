/*
 * Carries one avatar URL; the field is final, so the event cannot change after it is created.
 */
package cn.lornelor.broadcast.bean;

/**
 * Event carrying the user's new avatar URL.
 */
public class EventBusIconBean {
    private final String icon;

    public EventBusIconBean(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
