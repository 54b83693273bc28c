/*
 * Uses the same paging as PodcastHotFragment, with an extra order parameter added to every
 * request.
 */
package cn.lornelor.broadcast.fragment;

/**
 * 最新播客: the podcasts newest first.
 */
public class PodcastNewFragment extends PodcastHotFragment{
    public PodcastNewFragment() {
        order = "&order=new";
    }
}
