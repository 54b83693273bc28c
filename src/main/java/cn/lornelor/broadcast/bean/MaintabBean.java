/*
 * Holds one tab title, fixed at construction.
 */
package cn.lornelor.broadcast.bean;

/**
 * Event naming the new home's current tab.
 */
public class MaintabBean {
    String title;

    public MaintabBean(String title) {
        this.title = title;
    }
}
