/*
 * Adds no members, so plain Fragment behavior applies.
 */
package cn.lornelor.broadcast.fragment;

import android.support.v4.app.Fragment;

public class QGFragment extends Fragment{
}
