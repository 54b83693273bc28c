/*
 * Declares an empty Fragment with no view or behaviour of its own.
 */
package cn.lornelor.broadcast.fragment;

import android.support.v4.app.Fragment;

public class LiveFragment extends Fragment {
}
