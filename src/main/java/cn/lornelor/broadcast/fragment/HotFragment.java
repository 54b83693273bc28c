/*
 * Extends BaseFragment but supplies no view: onCreateView returns null, so the fragment draws
 * nothing.
 */
package cn.lornelor.broadcast.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HotFragment extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
