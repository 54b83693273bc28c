// Small working replacement for the Alibaba feedback service's form (not served): a text box and a
// send button. Send posts the text with the stored user id to the feedback host (the backend
// stand-in), shows its answer, and closes when the feedback was taken.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {
    static final String URL = "http://feedback.example/api/feedback/add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText text = new EditText(this);
        text.setHint("请输入您的意见或建议");
        Button send = new Button(this);
        send.setText("发送");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.post().url(URL)
                        .addParams("uid", SharePreferenceU.getInstance(FeedbackActivity.this).read("id", "0"))
                        .addParams("content", text.getText().toString().trim())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FeedbackActivity.this, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            Toast.makeText(FeedbackActivity.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (answer.getInt("status") == 1) finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
