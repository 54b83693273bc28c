/*
 * Declares an empty subclass of the support Fragment that adds no members.
 */
package cn.lornelor.broadcast.fragment;

import android.support.v4.app.Fragment;

public class SpacedSowingFragment extends Fragment{
}
