/*
 * First step of password recovery: the user enters an 11-character phone number, asks for an SMS
 * code, then sends the number and code together. sendCode blocks repeat requests through the
 * shared time flag. initime resets that flag after 60 s on a Timer thread, while the
 * Handler-driven runnable counts down on the icode label. verifyCode posts the pair and, only when
 * the reply message matches the expected success text, passes the phone number to
 * ForgetPassWord2Activity and closes this screen. getResources pins the configuration, and
 * onDestroy hides a soft keyboard that is still on screen.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.BackBean;
import cn.lornelor.broadcast.bean.MobileLoginBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ForgePassWord1tActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtView;
    EditText editText_01, editText_02;
    /**
     * 1 means a code may be requested; a successful send raises it to 2, and the Timer in initime
     * writes 1 back after 60 000 ms, so any other value blocks sendCode.
     */
    int time = 1;
    /**
     * Seconds left in the on-screen countdown; the runnable decrements it and puts it back to 60
     * once the label has been reset.
     */
    private int i = 60;
    private int DELAY = 1000;
    Handler handler = new Handler();
    /**
     * Ticks once per DELAY by reposting itself while i is positive. Starting from 60 it shows
     * "60s", "59s" ... "1s". On the tick where i has reached 0 it shows the request label again,
     * resets i and stops reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (i > 0) {
                    handler.postDelayed(this, DELAY);
                    txtView.setText(Integer.toString(i--) + "s");
                    Log.e("run: 哈哈哈", i + "");
                } else {
                    txtView.setText("获取验证码");
                    i = 60;
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forge_pass_word1t);
        StatusBarUtils.setWindowStatusBarColor(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        txtView = (TextView) findViewById(R.id.icode);
        txtView.setOnClickListener(this);
        editText_01 = (EditText) findViewById(R.id.edittext_01);
        editText_02 = (EditText) findViewById(R.id.edittext_02);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icode:
                sendCode();
                break;
            case R.id.button2:
                verifyCode();
                break;
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * Posts the phone number and typed code to the same endpoint sendCode uses, adding the code
     * parameter; the intent is built first so the response callback can fill in the phone number
     * and start it.
     */
    private void verifyCode() {
        if (editText_01.getText().toString().equals("") || editText_01.getText().toString().length() != 11) {
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
            return;
        }
        MobileLoginBean mobileLoginBean = new MobileLoginBean();
        Intent intent = new Intent(ForgePassWord1tActivity.this, ForgetPassWord2Activity.class);
        mobileLoginBean.setMobile(editText_01.getText().toString());
        mobileLoginBean.setCode(editText_02.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(mobileLoginBean);
        Log.e("initokhttp:呵呵额 ", json + "");
        OkHttpUtils.post().url(CONSTANT.host_version + EncryptData.auth(CONSTANT.code))
                .addParams("mobile", editText_01.getText().toString())
                .addParams("code", editText_02.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError:错误 ", e.toString() + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BackBean backBean = GSON.toObject(response, BackBean.class);
                        Log.e("呵呵呵呵", response + "");
                        // Navigation happens only on an exact match of the reply text; any other
                        // message leaves the user on this screen without a toast.
                        if (backBean.getMsg().equals("验证成功")) {
                            // The phone number is read from the field again when the reply
                            // arrives, so it is whatever the field holds at that moment.
                            intent.putExtra("phone", editText_01.getText().toString());
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    private void sendCode() {
        if (editText_01.getText().toString().equals("") || editText_01.getText().toString().length() != 11) {
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag, not the countdown label, decides whether another request may go out.
        if (time == 1) {
            Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
            OkHttpUtils.post().url(CONSTANT.host_version + EncryptData.auth(CONSTANT.code))
                    .addParams("mobile", editText_01.getText().toString())
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(ForgePassWord1tActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                            Log.e("onError: ", e.toString() + "");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Toast.makeText(ForgePassWord1tActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                            // Raising the flag before initime starts both timers blocks further
                            // sends until the Timer resets it 60 s later.
                            time++;
                            initime();
                        }
                    });
        } else {
            Toast.makeText(this, "60s内只能发送一次", Toast.LENGTH_SHORT).show();
        }
    }


    private void initime() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                time = 1;
            }
        };
        // The Timer resets the flag on its own background thread, while the countdown runs through
        // handler on the thread that created the activity; the two are started together but run
        // independently.
        timer.schedule(timerTask, 1000 * 60);
        handler.postDelayed(runnable, DELAY);
    }


    //适配手机界面字体大小不受影响
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults puts fontScale back to 1, and repeating the update on every getResources
        // call keeps a later system font change from taking effect.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor view
     * height. With a 1920 px view the threshold is 1280, so a bottom of 900 counts as open, while
     * 1800 (only a navigation bar below) does not.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();

        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSoftShowing()) { //键盘在显示
            Log.e("为什么还走这", "666");
            //获取状态管理器
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            //如果当前activity有输入法，则关闭显示
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
