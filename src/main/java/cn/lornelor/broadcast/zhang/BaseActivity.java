package cn.lornelor.broadcast.zhang;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the simple screens.
 */
public class BaseActivity extends AppCompatActivity {
}
