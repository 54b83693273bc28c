/*
 * Empty support-library Fragment subclass with no members, adding no behaviour.
 */
package cn.lornelor.broadcast.fragment;

import android.support.v4.app.Fragment;

public class CeshiInteractionFragment extends Fragment {
}
