package cn.lornelor.broadcast.fragment;

/**
 * 最新播客: the podcasts newest first.
 */
public class PodcastNewFrament extends PodcostHotFragment{
    public PodcastNewFrament() {
        order = "&order=new";
    }
}
