/*
 * Carries one day's start as an int; epoch seconds fit in an int where milliseconds would not.
 */
package cn.lornelor.broadcast.bean;

/**
 * Event: a day was picked on the replay strip; time is that day's midnight in epoch seconds.
 */
public class EventBusTimeBean {
    private int time;

    public EventBusTimeBean(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
