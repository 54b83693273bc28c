/*
 * An immutable value for one day: the constructor sets all three fields, and only getters follow.
 */
package cn.lornelor.broadcast.bean;

/**
 * One day of the replay strip: weekday name, date text (yyyy-MM-dd) and the day's midnight in
 * epoch seconds. Travels as JSON in the tag of a week_item view.
 */
public class WeekBean {
    private String name;
    private String date;
    /**
     * Seconds, not milliseconds, so it fits an int; a midnight value such as 1,500,000,000 stays
     * well below Integer.MAX_VALUE.
     */
    private int day;

    public WeekBean(String name, String date, int day) {
        this.name = name;
        this.date = date;
        this.day = day;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }
}
