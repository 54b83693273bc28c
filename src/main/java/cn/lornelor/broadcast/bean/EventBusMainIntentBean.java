/*
 * Carries one int, intent, set at construction and readable or replaceable later through its
 * getter and setter.
 */
package cn.lornelor.broadcast.bean;

public class EventBusMainIntentBean {
    int intent;

    public EventBusMainIntentBean(int intent) {
        this.intent = intent;
    }

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }
}
