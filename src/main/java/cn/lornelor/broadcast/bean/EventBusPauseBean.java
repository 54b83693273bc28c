/*
 * Wraps one boxed Boolean, pause, fixed at construction; a null argument passes through unchanged.
 */
package cn.lornelor.broadcast.bean;

public class EventBusPauseBean {
 Boolean pause;

    public EventBusPauseBean(Boolean pause) {
        this.pause = pause;
    }

    public Boolean getPause() {
        return pause;
    }
}
