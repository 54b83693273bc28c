/*
 * Declares a fragment that adds nothing of its own to BaseFragment.
 */
package cn.lornelor.broadcast.fragment;

public class CommentFragment extends BaseFragment {
}
