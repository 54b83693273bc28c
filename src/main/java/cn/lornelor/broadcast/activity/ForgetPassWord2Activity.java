/*
 * Second step of password recovery. It looks up the account for the phone number in the "phone"
 * extra, shows that account, and stores its id under "id" in SharePreferenceU. The next button
 * opens ForgetPassWord3Activity and closes this screen. The code enables that button only after an
 * account is found, and the id is written in the same step, so it is stored before the next step
 * can run.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.PersonBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 找回密码第二步: 找出已验证手机号 ("phone") 的账号, 记下它的 id (ForgetPassWord3Activity
 * 给这个 id 设新密码), 再进入设置新密码.
 */
public class ForgetPassWord2Activity extends AppCompatActivity {
    TextView textView;
    Button button;
    SharePreferenceU sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word2);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        textView = (TextView) findViewById(R.id.textview);
        button = (Button) findViewById(R.id.button);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Finishing this screen means back from step three skips past step two.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ForgetPassWord2Activity.this, ForgetPassWord3Activity.class));
                finish();
            }
        });
        final String phone = getIntent().getStringExtra("phone");
        OkHttpUtils.post().url(CONSTANT.host_version + EncryptData.auth(CONSTANT.find_user))
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ForgetPassWord2Activity.this, "联网失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PersonBean bean = GSON.toObject(response, PersonBean.class);
                        // On status "0" only the server's message is shown; the stored id and the
                        // button stay unchanged.
                        if (bean.getStatus().equals("0")) {
                            textView.setText(bean.getMsg());
                        } else {
                            // Overwrites any "id" already stored; this is the id the next step
                            // sets the new password for.
                            sp.write("id", bean.getData().getId() + "");
                            // For example, nickname abc and phone 12345678901 show
                            // 账号：abc（12345678901）.
                            textView.setText("账号：" + bean.getData().getNickname() + "（" + phone + "）");
                            button.setEnabled(true);
                        }
                    }
                });
    }
}
