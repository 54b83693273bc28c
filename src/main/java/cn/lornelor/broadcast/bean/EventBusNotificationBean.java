/*
 * Wraps one int set at construction; there is no setter, so receivers can only read it.
 */
package cn.lornelor.broadcast.bean;

/**
 * Event carrying one int, posted when a player screen opens.
 */
public class EventBusNotificationBean {
    int notification;

    public EventBusNotificationBean(int notification) {
        this.notification = notification;
    }

    public int getNotification() {
        return notification;
    }
}
