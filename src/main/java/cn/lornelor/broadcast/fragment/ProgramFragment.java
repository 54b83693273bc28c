/*
 * Empty subclass of BaseFragment, inheriting all behavior unchanged.
 */
package cn.lornelor.broadcast.fragment;

public class ProgramFragment extends BaseFragment{
}
