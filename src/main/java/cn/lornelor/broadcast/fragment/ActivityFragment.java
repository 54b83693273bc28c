package cn.lornelor.broadcast.fragment;

/**
 * 活动 tab: the activities banner and list that Original_Information shows.
 */
public class ActivityFragment extends Original_Information {
}
