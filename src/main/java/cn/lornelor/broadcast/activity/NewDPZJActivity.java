/*
 * Shows the activity_new_dpzj layout and nothing else; it holds no state or behaviour of its own.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;

public class NewDPZJActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dpzj);
    }
}
