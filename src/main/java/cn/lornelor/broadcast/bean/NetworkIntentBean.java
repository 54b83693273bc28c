/*
 * Wraps one int; unlike the other event beans it has a setter, so the same instance can change
 * after it is created.
 */
package cn.lornelor.broadcast.bean;

/**
 * Event carrying one int that setIntent can change.
 */
public class NetworkIntentBean {
    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }
    int intent;
    public NetworkIntentBean(int intent) {
        this.intent = intent;

    }

}
