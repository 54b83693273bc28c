/*
 * Carries one int from the player service to its listeners; the value is fixed at construction.
 */
package cn.lornelor.broadcast.bean;

/**
 * Posted by PlayerService when it prepares the stream again; 1 means playback restarts.
 */
public class EventBusContinue {
    int anInt;

    public EventBusContinue(int anInt) {
        this.anInt = anInt;
    }

    public int getAnInt() {
        return anInt;
    }
}
