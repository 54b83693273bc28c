/*
 * Builds a horizontal strip of the 30 most recent listening entries each time the fragment
 * resumes, and scrolls the strip to its right end shortly after creation. onCreateView inflates
 * the layout and schedules the scroll; onResume clears the strip and refills it from
 * RecentBusiness.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.RecentBusiness;
import cn.lornelor.broadcast.bean.WeekBean;
import cn.lornelor.broadcast.zhang.GSON;

import java.util.List;

public class WeekFragment extends BaseFragment {
    ViewGroup view;
    HorizontalScrollView sv;
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = (ViewGroup) inflater.inflate(R.layout.week, container, false);
        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        //设置最近收听
        sv = (HorizontalScrollView) view.findViewById(R.id.weeks);

        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                //执行跳转
                sv.scrollTo(1000000, 0);
            }
        }, 500);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup weeks = (ViewGroup) getActivity().findViewById(R.id.weeks_wrap);
        weeks.removeAllViews();
        List<WeekBean> ls = RecentBusiness.getInstance().recently(30);
        // Needs at least 30 entries. Index 29 is added first and index 0 last, so index 0 sits at
        // the right end, where the delayed scroll lands.
        for (int i = 29; i > -1; i--) {
            WeekBean wb = ls.get(i);
            View v = inflater.inflate(R.layout.week_item, null);
            ((TextView) v.findViewById(R.id.week_name)).setText(wb.getName());
            ((TextView) v.findViewById(R.id.week_date)).setText(wb.getDate());
            // Each item view carries its entry as JSON in its tag.
            v.setTag(GSON.toJson(wb));
            ((ViewGroup) view.getChildAt(0)).addView(v);
        }
    }
}
