/*
 * Signs a user in with a mobile number and password, or through WeChat, QQ or Weibo, then stores
 * the user's profile in shared preferences and closes the screen. The password path posts an OAuth
 * password grant, reads access_token from the reply and uses it to fetch the user's info. The
 * social paths let ShareSDK authorize and fetch the user, copy id, nickname, icon and token into
 * fields, and post them to the app server through sendThirdPartyLogin, using a timestamped, hashed
 * query built by auth. Either success writes "islogin" = "yes", stores the raw reply under
 * "person", posts EventbusBean("yes") and finishes, while "third" records which path ran.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.ForgePassWord1tActivity;
import cn.lornelor.broadcast.activity.RegisterActivity;
import cn.lornelor.broadcast.bean.EventbusBean;
import cn.lornelor.broadcast.bean.LoginBean;
import cn.lornelor.broadcast.bean.MobileLoginBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.InputMethodManagerActivity;
import cn.lornelor.broadcast.zhang.SharePreferenceU;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

/**
 * 登录
 */
public class ThirdpartyLoginsActivity extends InputMethodManagerActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {

    ImageView imageView_back;
    ImageView imageView_weixin;  // ww
    ImageView imageView_qq;      // qq
    ImageView imageView_weibo;   // wb
    Button button;
    EditText editText01;
    EditText editText02;
    /**
     * Created in onCreate, and written by every login callback once a login succeeds.
     */
    SharePreferenceU sp;
    /**
     * Filled by whichever platform callback completed last and read by sendThirdPartyLogin;
     * weibousername holds the nickname for every platform, not only Weibo.
     */
    String weibousername, usericon, usertoken;
    /**
     * For QQ and Weibo this is the platform user id; for WeChat it is the "unionid" entry of the
     * result map. It is sent to the server under "unionid".
     */
    String userId;
    OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdparty_logins);
        StatusBarUtils.setWindowStatusBarColor(ThirdpartyLoginsActivity.this);
        sp = SharePreferenceU.getInstance(this);
        imageView_back = (ImageView) findViewById(R.id.imageview_back);
        imageView_qq = (ImageView) findViewById(R.id.imageview_qq);
        imageView_weibo = (ImageView) findViewById(R.id.imageview_weibo);
        imageView_weixin = (ImageView) findViewById(R.id.imagview_weixin);
        editText01 = (EditText) findViewById(R.id.edittext_admin);
        editText02 = (EditText) findViewById(R.id.edittext_password);
        // Both text views are routed through onClick: textView28 opens the forgot-password screen
        // and zhuche opens registration.
        findViewById(R.id.textView28).setOnClickListener(this);
        findViewById(R.id.zhuche).setOnClickListener(this);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        imageView_back.setOnClickListener(this);

    }

    /**
     * showUser(null) asks ShareSDK to authorize if needed and then fetch the current user's
     * profile. Only a completion for ACTION_USER_INFOR goes on to sendThirdPartyLogin, so an error
     * or a cancel ends without telling the user anything.
     */
    public void weibo() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME); //点Button的时间调用这个
        weibo.setPlatformActionListener(new PlatformActionListener() { //添加一个监听返回值信息方法
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();    //获取平台数据DB
                    usertoken = platform.getDb().getToken();
                    usericon = platDB.getUserIcon();
                    userId = platDB.getUserId();
                    weibousername = platDB.getUserName();
                    // A failure while building the request is only printed, and the screen stays
                    // open.
                    try {
                        sendThirdPartyLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        weibo.showUser(null); // 执行授权，获取用户对象
    }

    /**
     * Works the same way as weibo() but for QQ and writes the same shared fields.
     */
    public void qq() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME); //点Button的时间调用这个
        qq.setPlatformActionListener(new PlatformActionListener() { //添加一个监听返回值信息方法
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();    //获取平台数据DB
                    usertoken = platform.getDb().getToken();
                    usericon = platDB.getUserIcon();
                    userId = platDB.getUserId();
                    weibousername = platDB.getUserName();
                    try {
                        sendThirdPartyLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.showUser(null); // 执行授权，获取用户对象
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            // WeChat uses this activity as its listener, so its outcomes reach onComplete, onError
            // and onCancel below, and their toasts come from handleMessage.
            case R.id.imagview_weixin:   //微信
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(this);
                // A stored authorization that is still valid is cleared first, so each tap
                // authorizes again instead of reusing the earlier account.
                if (weixin.isAuthValid()) {
                    weixin.removeAccount(true);
                }
                weixin.showUser(null);
                break;
            case R.id.imageview_qq:
                qq();
                break;
            case R.id.imageview_weibo:
                weibo();
                break;

            case R.id.button:
                // Only an exactly empty field is refused; a field holding only spaces counts as
                // input and is sent to the server.
                if (editText01.getText().toString().equals("") || editText02.getText().toString().equals("")) {
                    Toast.makeText(ThirdpartyLoginsActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ThirdpartyLoginsActivity.this, "登录中", Toast.LENGTH_SHORT).show();
                    intiokhttp();
                }
                break;
            case R.id.textView28:
                startActivity(new Intent(ThirdpartyLoginsActivity.this, ForgePassWord1tActivity.class));
                break;
            case R.id.zhuche:
                startActivity(new Intent(ThirdpartyLoginsActivity.this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Sends the fields last filled by a platform callback to the app server. On success it stores
     * the returned profile, and on any failure it shows a toast and leaves the screen open.
     */
    public void sendThirdPartyLogin() throws Exception {
        Map<String, String> parms = new HashMap<>();
        parms.put("unionid", userId);
        // Gender is always sent as "1"; the platform's own data is not used here.
        parms.put("gender", "1");
        parms.put("nickname", weibousername);
        parms.put("icon", usericon);
        parms.put("sign", "");
        // The platform's token, by which the server checks that the sign-in is this user's.
        parms.put("token", usertoken);
        // The whole map becomes one JSON string that travels as the single form field "json", not
        // as separate parameters.
        String jsonData = GSON.toJson(parms);
        Log.e("第三方登录", jsonData);
        // The URL is host_version followed by the path and the signed query that auth returns.
        OkHttpUtils
                .post()
                .url(CONSTANT.host_version + auth("/api/user/thirdLoginCallback"))
                .addParams("json", jsonData)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 Toast.makeText(ThirdpartyLoginsActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 try {
                                     // A reply that does not parse, or a null bean, throws into
                                     // the catch below and shows the parse-error toast.
                                     LoginBean bean = GSON.toObject(response, LoginBean.class);
                                     // A refused login answers a status and no user.
                                     if (bean.getId() == 0) {
                                         Toast.makeText(ThirdpartyLoginsActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                         return;
                                     }
                                     // The numeric id is stored as text, so 42 becomes "42".
                                     sp.write("id", bean.getId() + "");
                                     // "yes" marks a social login; the password path writes "no"
                                     // under the same key.
                                     sp.write("third", "yes");
                                     sp.write("usericon", bean.getIcon());
                                     sp.write("weibousername", bean.getNickname());
                                     sp.write("islogin", "yes");
                                     EventBus.getDefault().post(new EventbusBean("yes"));
                                     sp.write("person", response);
                                     finish();
                                 } catch (Exception e) {
                                     Toast.makeText(ThirdpartyLoginsActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                                 }
                             }
                         }

                );
    }

    /**
     * Appends timestamp, appID and a SHA-1 token to a path, so the server can check the request
     * without the app secret travelling in the URL.
     */
    String auth(String src) {
        String ms = String.valueOf(System.currentTimeMillis());
        // A path with no '?' gets '?', so "/api/user/thirdLoginCallback" becomes
        // "/api/user/thirdLoginCallback?". Only a '?' after the first character counts, and it
        // makes the separator '&'.
        src += src.indexOf('?') > 0 ? '&' : '?';
        // The string that gets hashed carries the secret, e.g.
        // "/api/user/thirdLoginCallback?timestamp=T&appID=A&appSecret=S", where T is the current
        // time in milliseconds.
        String removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&appSecret=%s", src, ms, CONSTANT.appID, CONSTANT.appSecret);
        // shaHex returns the SHA-1 digest as 40 hex characters, which becomes the token.
        String token = DigestUtils.shaHex(removeTokenAndSignWithSecret);
        // The returned query replaces appSecret with that hash, giving
        // "…?timestamp=T&appID=A&token=H". To recompute H, the receiver needs the same T and appID
        // plus the secret, so the order and spelling here must match what was hashed.
        String sign = String.format("%stimestamp=%s&appID=%s&token=%s", src, ms, CONSTANT.appID, token);
        System.out.println(sign);
        return sign;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the password login. A successful token reply chains into getUserInfo, and getUserInfo
     * is what finishes the screen.
     */
    private void intiokhttp() {
        MobileLoginBean bean = new MobileLoginBean();
        bean.setMobile(editText01.getText().toString());
        bean.setPassword(editText02.getText().toString());
        // Form post of an OAuth2 password grant; the phone number is sent as username, and domain
        // "c" and authenticationType are fixed values.
        OkHttpUtils.post()
                .url("https://api.example/uua/oauth/token")
                .addParams("grant_type", "password")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_secret", "YOUR_CLIENT_SECRET")
                .addParams("username", bean.getMobile())
                .addParams("password", bean.getPassword())
                .addParams("domain", "c")
                .addParams("authenticationType", "password")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ThirdpartyLoginsActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when access_token is missing, as in an error reply,
                            // so getUserInfo is only reached with a token in hand.
                            getUserInfo(jsonObject.getString("access_token"));
                        } catch (Exception e) {
                            Toast.makeText(ThirdpartyLoginsActivity.this, "数据解析异常，登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the profile that belongs to the token and, when code is 0, stores it the same way
     * the social path does.
     */
    private void getUserInfo(String access_token) {
        // The token goes out twice: as a Bearer Authorization header and as the "token" query
        // parameter.
        OkHttpUtils.get()
                .url("https://api.example/userc/user/getUserInfoByToken")
                .addHeader("Authorization", "Bearer " + access_token)
                .addParams("tenantId", "dxtv")
                .addParams("token", access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("反悔了什么", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.optJSONObject("result");
                            // A non-zero code shows the server's msg. A reply without code throws
                            // into the catch below, and then nothing is shown.
                            if (jsonObject.getInt("code") != 0) {
                                Toast.makeText(ThirdpartyLoginsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                // These are the same keys the social path writes, plus "ipone" for
                                // the mobile number, and "third" set to "no".
                                sp.write("id", result.getString("id"));
                                sp.write("usericon", result.getString("icon"));
                                sp.write("weibousername", result.getString("nickname"));
                                sp.write("islogin", "yes");
                                sp.write("ipone", result.getString("mobile"));
                                sp.write("third", "no");
                                sp.write("person", response);
                                EventBus.getDefault().post(new EventbusBean("yes"));
                                finish();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1100: { // 成功
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            }
            break;
            case 2200: { // 失败
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                // In the error case obj is the Throwable from onError, so its simple class name
                // tells a missing WeChat client apart. The user then sees the failure toast and
                // the install hint.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3300: { // 取消
                Toast.makeText(this, "取消·····", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returning false tells the Handler that the message was not fully handled here.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The message packs the outcome code into arg1, the action into arg2 and the platform into
        // obj; UIHandler hands it back to this activity's handleMessage.
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // The success toast is queued before the server call, so "登录成功" appears even if
        // sendThirdPartyLogin later reports a failure.
        Message msg = new Message();
        msg.arg1 = 1100;
        msg.arg2 = action;
        msg.obj = platform;
        res.entrySet().iterator();
        UIHandler.sendMessage(msg, this);
        System.out.println(res);
        weibousername = platform.getDb().getUserName();
        usericon = platform.getDb().getUserIcon();
        // WeChat's id comes from the result map; if "unionid" is absent, "" + null yields the text
        // "null", and that is what is sent.
        userId = "" + res.get("unionid");
        usertoken = platform.getDb().getToken();
        try {
            sendThirdPartyLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2200;
        msg.arg2 = action;
        // Here obj holds the Throwable rather than the platform, which the 2200 branch of
        // handleMessage relies on.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the onResume call below so the analytics agent can time each
        // visit.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 防止修改字体大小app的字体改变。
     */
    @Override
    public Resources getResources() {
        // setToDefaults gives a font scale of 1.0, and updateConfiguration pushes it into the
        // shared Resources on every call, so each lookup applies it again before returning.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
