package cn.lornelor.broadcast.bean;

/**
 * The constructor argument is named islogin but is stored in eventbuslive.
 */
public class EventbusLivebean {
  public String eventbuslive;

    public EventbusLivebean(String islogin) {
        this.eventbuslive = islogin;
    }

}
