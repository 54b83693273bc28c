/*
 * Carries one nickname; because it is posted sticky, a subscriber that registers later still
 * receives the last one.
 */
package cn.lornelor.broadcast.bean;

/**
 * Event carrying the user's new nickname (posted sticky).
 */
public class EventBusNameBean {
    private final String name;

    public EventBusNameBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
