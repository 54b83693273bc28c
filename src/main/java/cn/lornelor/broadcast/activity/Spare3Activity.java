/*
 * Shows only the static activity_spare3 layout; the activity has no fields, listeners or lifecycle
 * work of its own.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;

public class Spare3Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare3);
    }
}
