/*
 * Opens a screen that only inflates the change-information layout and adds no logic of its own.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;

public class ChangeinformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeinformation);
    }
}
