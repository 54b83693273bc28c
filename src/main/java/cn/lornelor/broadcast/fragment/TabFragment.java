/*
 * Shows a bar of five image buttons, each starting one of five activities, and highlights the
 * button for the activity that hosts the fragment. onCreateView inflates the table and gives all
 * five buttons one click listener that picks the target by view id. onResume first resets every
 * icon to its unselected image, then swaps in the selected image for the button whose activity
 * class matches the host's.
 */
package cn.lornelor.broadcast.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.DPlayerActivity;
import cn.lornelor.broadcast.activity.MainActivity;
import cn.lornelor.broadcast.activity.RadioActivity;
import cn.lornelor.broadcast.activity.RecommendActivity;
import cn.lornelor.broadcast.activity.VideoActivity;

public class TabFragment extends BaseFragment{
	TableLayout table;
	ImageButton ib1, ib2, ib3, ib4, ib5;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		table = (TableLayout) inflater.inflate(R.layout.tab, container, false);

		ib1 = (ImageButton)table.findViewById(R.id.tab1);
		ib2 = (ImageButton)table.findViewById(R.id.tab2);
		ib3 = (ImageButton)table.findViewById(R.id.tab3);
		ib4 = (ImageButton)table.findViewById(R.id.tab4);
		ib5 = (ImageButton)table.findViewById(R.id.tab5);
		// 配置切换tab按钮
		View.OnClickListener touch = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The five tab ids map one to one to the five activities. No intent flags
						// are set, so how a repeated launch behaves depends on each activity's own
						// launch settings.
						if (v.getId() == R.id.tab1) {
							startActivity(new Intent(getActivity(),MainActivity.class));

						} else if (v.getId() == R.id.tab2) {
							startActivity(new Intent(getActivity(),RadioActivity.class));

						} else if (v.getId() == R.id.tab3) {
							startActivity(new Intent(getActivity(),RecommendActivity.class));

						} else if (v.getId() == R.id.tab4) {
							startActivity(new Intent(getActivity(),DPlayerActivity.class));

						} else if (v.getId() == R.id.tab5) {
							startActivity(new Intent(getActivity(),VideoActivity.class));

						}
					}
				};
		ib1.setOnClickListener(touch);
		ib2.setOnClickListener(touch);
		ib3.setOnClickListener(touch);
		ib4.setOnClickListener(touch);
		ib5.setOnClickListener(touch);
		getActivity().getSharedPreferences(getActivity().getPackageName(),
				Context.MODE_PRIVATE);
		return table;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("onAttach", activity.toString());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every icon is reset first, so only the host's button is left highlighted after the match
		// below.
		ib1.setImageResource(R.drawable.tab1);
		ib2.setImageResource(R.drawable.radio_2);
		ib3.setImageResource(R.drawable.tuijian_xiaoxiang_weixuanzhong);
		ib4.setImageResource(R.drawable.tab5);
		ib5.setImageResource(R.drawable.tab4);
		// Classes are compared exactly, so a host that is a subclass of one of these activities,
		// or any other class, leaves all five buttons unselected.
		Class cls=getActivity().getClass();
		if (cls== MainActivity.class){
			ib1.setImageResource(R.drawable.tab1_focus);
		}else if(cls== RadioActivity.class){
			ib2.setImageResource(R.drawable.radio_1);
		}else if(cls== RecommendActivity.class){
			ib3.setImageResource(R.drawable.tuijian_xiaoxiang_xuanzhong);
		}else if(cls== DPlayerActivity.class){
			ib4.setImageResource(R.drawable.tab5_focus);
		}else if(cls== VideoActivity.class){
			ib5.setImageResource(R.drawable.tab_focus);
		}

	}

}
