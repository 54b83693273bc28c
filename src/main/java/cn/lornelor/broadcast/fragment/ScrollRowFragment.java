/*
 * Declares an empty subclass of BaseFragment that adds no members of its own.
 */
package cn.lornelor.broadcast.fragment;

public class ScrollRowFragment extends BaseFragment {

}
