/*
 * Wraps one string, jianjie, in a public field set by the constructor.
 */
package cn.lornelor.broadcast.bean;

public class EventBusJJBean {
        public String  jianjie;

    public EventBusJJBean (String  jianjie) {
        this.jianjie = jianjie;
    }
}
