/*
 * Holds one content item: a title, an image source, a link, a channel, a creation time and a
 * class.
 */
package cn.lornelor.broadcast.bean;

/**
 * One focus/featured/topic item from the content API; the article viewer opens its link.
 */
public class ItemBean {
    private String title;
    private String src;
    private String link;
    private String channel;
    /**
     * The creation time is kept as text, in whatever form it was received.
     */
    private String createtime;
    private String clazz;

    public String getTitle() {
        return title;
    }

    public String getSrc() {
        return src;
    }

    /**
     * src and clazz are the only fields that can be set after the item is created.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    public String getLink() {
        return link;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}
