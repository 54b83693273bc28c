/*
 * Registers an account by phone. Tapping the code link asks the server to text a code. Once the
 * send succeeds, a countdown on the link blocks another send until it ends. The button posts the
 * phone, code and password, and closes the screen when the server's message says registration
 * succeeded. Both actions first require an 11-character phone number.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.BackBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 注册: 手机号收短信验证码 (60 s 内只发一次), 再以手机号、验证码和密码注册.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    EditText editText_01, editText_02, password;
    TextView txtView;
    // Seconds until another code may be sent; 60 while no countdown runs.
    int i = 60;
    Handler handler = new Handler();
    /**
     * Runs on the main thread. Each run shows i, lowers it by one and schedules itself a second
     * later; at 0 it restores the link text and sets i back to 60, which lets sendCode send again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (i > 0) {
                // Example: the first run shows 60s and leaves i at 59, so the link counts 60s down
                // to 1s, and the run after 1s resets it.
                txtView.setText(i-- + "s");
                handler.postDelayed(this, 1000);
            } else {
                txtView.setText("获取验证码");
                i = 60;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtils.setWindowStatusBarColor(this);
        editText_01 = (EditText) findViewById(R.id.edittext_01);
        editText_02 = (EditText) findViewById(R.id.edittext_02);
        password = (EditText) findViewById(R.id.new_password_01);
        txtView = (TextView) findViewById(R.id.icode);
        txtView.setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.icode:
                sendCode();
                break;
            case R.id.button:
                register();
                break;
        }
    }

    private boolean phoneOk() {
        // Only the length is checked, so any 11 characters pass.
        if (editText_01.getText().toString().length() != 11) {
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void sendCode() {
        if (!phoneOk()) {
            return;
        }
        // The first tick lowers i below 60, so any other value means a countdown is running and
        // the send is refused.
        if (i != 60) {
            Toast.makeText(this, "60s内只能发送一次", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post().url(CONSTANT.host_version + EncryptData.auth(CONSTANT.code))
                .addParams("mobile", editText_01.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RegisterActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any answer counts as sent. The countdown starts only here, so a failed
                        // request leaves the link ready for another try.
                        Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        // post rather than postDelayed, so 60s appears at once instead of after a
                        // second.
                        handler.post(runnable);
                    }
                });
    }

    private void register() {
        if (!phoneOk()) {
            return;
        }
        if (editText_02.getText().toString().equals("") || password.getText().toString().equals("")) {
            Toast.makeText(this, "验证码或密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post().url(CONSTANT.host_version + EncryptData.auth(CONSTANT.register))
                .addParams("mobile", editText_01.getText().toString())
                .addParams("code", editText_02.getText().toString())
                .addParams("password", password.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RegisterActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BackBean backBean = GSON.toObject(response, BackBean.class);
                        Toast.makeText(RegisterActivity.this, backBean.getMsg(), Toast.LENGTH_SHORT).show();
                        // Success is recognised by the message text alone; any other message keeps
                        // the screen open.
                        if (backBean.getMsg().equals("注册成功")) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable never touches the view after the screen is
        // gone.
        handler.removeCallbacks(runnable);
    }
}
