/*
 * Declares an empty AppCompat activity with no members or overridden callbacks.
 */
package cn.lornelor.broadcast.activity;

import android.support.v7.app.AppCompatActivity;

public class NewVideoPlayerActivity extends AppCompatActivity {

}
