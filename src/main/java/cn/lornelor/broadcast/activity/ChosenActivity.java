/*
 * Shows the featured ("精选") page by inflating page_chosen on top of BaseActivity. The fields and
 * onResume add nothing beyond what the base classes do.
 */
package cn.lornelor.broadcast.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.zhang.BaseActivity;

/**
 * 精选
 */

public class ChosenActivity extends BaseActivity {
    TextView signedView;
    SharedPreferences pref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_chosen);
    }
    @Override
    protected void onResume(){
        super.onResume();
    }

}
