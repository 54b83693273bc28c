/*
 * Carries one play-state int fixed at construction; because it is sticky, late subscribers still
 * get the current state.
 */
package cn.lornelor.broadcast.bean;

/**
 * Sticky play-state event: play mirrors Application's posue, 0 playing and 1 paused.
 */
public class EventBusPlayBean {
    int play;

    public EventBusPlayBean(int play) {
        this.play = play;
    }

    public int getPlay() {
        return play;
    }
}
