/*
 * Empty subclass of BaseFragment, itself an empty platform Fragment, adding no behaviour.
 */
package cn.lornelor.broadcast.fragment;

public class ChannelFragment extends BaseFragment {
}
