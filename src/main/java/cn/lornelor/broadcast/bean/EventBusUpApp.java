/*
 * Wraps one int, progress, fixed at construction and exposed only through a getter.
 */
package cn.lornelor.broadcast.bean;

public class EventBusUpApp {
    int progress;

    public EventBusUpApp(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
