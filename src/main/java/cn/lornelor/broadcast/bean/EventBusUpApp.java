package cn.lornelor.broadcast.bean;

/**
 * Event carrying one int that cannot change after construction.
 */
public class EventBusUpApp {
    int pross;

    public EventBusUpApp(int pross) {
        this.pross = pross;
    }

    public int getPross() {
        return pross;
    }
}
