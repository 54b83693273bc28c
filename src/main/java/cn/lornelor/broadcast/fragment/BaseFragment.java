package cn.lornelor.broadcast.fragment;

import android.app.Fragment;

/**
 * 基础fragment
 */
public class BaseFragment extends Fragment {
}
