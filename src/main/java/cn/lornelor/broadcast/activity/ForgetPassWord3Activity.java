/*
 * Last password-reset step: the user types the new password twice, and both entries are posted to
 * the up_password endpoint along with the user id stored in SharePreferenceU. onClick sends the
 * request only when both fields are non-empty. The response handler closes the screen only when
 * the server message equals the expected success text. Either way, the server's message is shown
 * as a toast.
 */
package cn.lornelor.broadcast.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.BackBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ForgetPassWord3Activity extends AppCompatActivity implements View.OnClickListener {
    EditText new_password_01, new_password_02;
    Button button;
    /**
     * Preference store from which okhttp reads the "id" value; it is obtained in onCreate, before
     * any click can use it.
     */
    SharePreferenceU sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word3);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        intiview();
    }

    private void intiview() {
        new_password_01 = (EditText) findViewById(R.id.new_password_01);
        new_password_02 = (EditText) findViewById(R.id.new_password_02);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    //适配手机界面字体大小不受影响
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // Only emptiness is checked here; the two entries are sent as typed, without being
                // compared on this side.
                if (!"".equals(new_password_01.getText().toString()) &&
                        !"".equals(new_password_02.getText().toString())) {
                    okhttp();
                } else {
                    Toast.makeText(this, "新密码或旧密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void okhttp() {
        OkHttpUtils.post().url(CONSTANT.host_version + EncryptData.auth(CONSTANT.up_password))
                .addParams("id", sp.read("id", "0"))
                .addParams("password", new_password_01.getText().toString())
                .addParams("password2", new_password_02.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ForgetPassWord3Activity.this, "联网失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BackBean backBean = GSON.toObject(response, BackBean.class);
                        // On success finish is called first, but the toast below still runs in the
                        // same callback, so the server message is shown in both cases.
                        if (backBean.getMsg().equals("密码修改成功")) {
                            finish();
                        }
                        Toast.makeText(ForgetPassWord3Activity.this, backBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
