/*
 * Standalone entry point that fetches one fixed page with Jsoup and discards the parsed result.
 */
package cn.lornelor.broadcast.data;

import org.jsoup.Jsoup;

public class Crawl {
    public static void main(String[] args) throws Exception {
        Jsoup.connect("http://www.qingting.fm/#/home").get();
    }
}
