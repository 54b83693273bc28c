/*
 * Inflates the activity_new_dpzj layout and hands it to DPZJActivity.showSounds together with the
 * anchor-sound address for the stored user id, so this fragment reuses that activity's sound list.
 */
package cn.lornelor.broadcast.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.DPZJActivity;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

/**
 * 我的作品: the signed-in user's own sounds (the anchor whose id is the user's id); a tap plays.
 */
public class MyWorkFragment_01 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_new_dpzj, container, false);
        String id = SharePreferenceU.getInstance(getActivity()).read("id", "");
        // The title is fixed and the two empty strings are passed unchanged; only the address,
        // which ends in the user id, differs per user.
        DPZJActivity.showSounds(view, "我的作品", "", "", CONSTANT.main_url + CONSTANT.zhuboyinpin + id);
        return view;
    }
}
