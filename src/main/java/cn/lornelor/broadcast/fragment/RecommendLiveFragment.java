package cn.lornelor.broadcast.fragment;

/**
 * 直播 tab of RecommendActivity: the live list that VideoLiveFragment_01 shows.
 */
public class RecommendLiveFragment extends VideoLiveFragment_01 {
}
