/*
 * Inflates its own layout, then asks the feedback SDK's FeedbackAPI to open its feedback screen;
 * nothing else happens in this activity.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class UserfeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        FeedbackAPI.openFeedbackActivity();
    }
}
