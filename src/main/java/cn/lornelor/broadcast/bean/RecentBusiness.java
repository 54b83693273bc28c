/*
 * Builds a list of recent days. recently walks a calendar back one day per entry, formatting each
 * day's date and weekday and computing that day's midnight in epoch seconds. getInstance hands out
 * one shared instance, and main prints seven entries as JSON.
 */
package cn.lornelor.broadcast.bean;

import cn.lornelor.broadcast.zhang.GSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Builds day entries starting today and going backwards, newest first.
 */
public class RecentBusiness {
    public static void main(String[] args) throws Exception {
        List<WeekBean> list = RecentBusiness.getInstance().recently(7);
        System.out.printf(GSON.toJson(list));
    }
    /**
     * Set on the first getInstance call and never replaced after that.
     */
    private static RecentBusiness biz;

    private RecentBusiness() {
    }

    /**
     * Creates the single instance lazily. It is synchronized so that concurrent first calls get
     * the same object.
     */
    public static synchronized RecentBusiness getInstance() {
        if (biz == null) {
            biz = new RecentBusiness();
        }
        return biz;
    }

    /**
     * Returns number entries. Zero or a negative number gives an empty list.
     */
    public List<WeekBean> recently(int number) {
        List<WeekBean> list = new ArrayList<WeekBean>();
        // Starts at the current moment; only its year, month and day are used below.
        Calendar calendar = new GregorianCalendar();
        for (int i = 0; i < number; i++) {
            // Uses the default locale, so the weekday name is in the device's language and its
            // length varies; this is why the substring below runs to the end.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
            String s = format.format(calendar.getTime());
            // yyyy-MM-dd is always 10 characters, and the weekday name follows the space at index
            // 10.
            String riqi = s.substring(0, 10);
            String week = s.substring(11, s.length());

            // Midnight of that day in the default time zone, so timer is the day's start in epoch
            // seconds.
            Calendar temp = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Milliseconds divided by 1000 fit in an int. Consecutive entries usually differ by
            // 86400, but by 82800 or 90000 across a daylight-saving change.
            int timer = (int) (temp.getTime().getTime() / 1000);
            list.add(new WeekBean(week, riqi, timer));
            // The calendar rolls across months and years, so the 1st steps back to the last day of
            // the previous month.
            calendar.add(Calendar.DATE, -1);
        }
        return list;
    }
}
