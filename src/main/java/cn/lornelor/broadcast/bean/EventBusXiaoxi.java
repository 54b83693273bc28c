/*
 * Wraps one int, xiaoxi, fixed at construction and exposed only through a getter.
 */
package cn.lornelor.broadcast.bean;

public class EventBusXiaoxi {
    public int getXiaoxi() {
        return xiaoxi;
    }

    int xiaoxi;

    public EventBusXiaoxi(int xiaoxi) {
        this.xiaoxi = xiaoxi;
    }
}
