package cn.lornelor.broadcast.bean;

/**
 * Event carrying a live room (a LiveBean.DataBean as JSON) in eventbuslive.
 */
public class EventbusLivebean {
  public String eventbuslive;

    public EventbusLivebean(String eventbuslive) {
        this.eventbuslive = eventbuslive;
    }

}
