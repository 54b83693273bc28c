/*
 * Wraps one int in the public field wif, copied from wifiState.
 */
package cn.lornelor.broadcast.bean;

public class WIFIBUS {
    public int wif;

    public WIFIBUS(int wifiState) {
        this.wif=wifiState;
    }
}
