package cn.lornelor.broadcast.bean;

/**
 * Event carrying one int that setIntent can change.
 */
public class NetworkIntenBean {
    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }
    int intent;
    public NetworkIntenBean(int intent) {
        this.intent = intent;

    }

}
