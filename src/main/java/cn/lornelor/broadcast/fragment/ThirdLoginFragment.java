/*
 * Login screen with two routes that end in the same stored session: QQ or Weibo authorization
 * through ShareSDK, whose onComplete copies the platform user into fields and then calls
 * sendThirdPartyLogin, and mobile-plus-password login through intiokhttp. Both routes post one
 * JSON string as the form field "json" to a URL signed with a timestamp and the app ID. On success
 * they write id, icon, nickname, islogin and person into SharePreferenceU and post
 * EventbusBean("yes"). The platform fields are shared state, so the callback must fill them before
 * sendThirdPartyLogin reads them.
 */
package cn.lornelor.broadcast.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.ForgePassWord1tActivity;
import cn.lornelor.broadcast.activity.RegisterActivity;
import cn.lornelor.broadcast.bean.EventbusBean;
import cn.lornelor.broadcast.bean.LoginBean;
import cn.lornelor.broadcast.bean.MobileLoginBean;
import cn.lornelor.broadcast.bean.PersonBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;

public class ThirdLoginFragment extends Fragment implements View.OnClickListener {
    ImageView imageView_weixin;  // ww
    ImageView imageView_qq;      // qq
    ImageView imageView_weibo;   // wb
    Button button;
    TextView zhuche;
    EditText editText01;
    EditText editText02;
    /**
     * Filled by whichever platform callback ran last, QQ and Weibo alike, and read by
     * sendThirdPartyLogin; the nickname lands in weibousername for both platforms.
     */
    String weibousername, usericon, usertoken;
    /**
     * Set in onCreateView; both login callbacks write the session through it.
     */
    SharePreferenceU sp;
    OkHttpClient client = new OkHttpClient();

    /**
     * Platform user ID, sent to the server as "unionid".
     */
    String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thridfragmentlayout, null);
        sp = SharePreferenceU.getInstance(getActivity());
        imageView_qq = (ImageView) view.findViewById(R.id.imageview_qq);
        imageView_weibo = (ImageView) view.findViewById(R.id.imageview_weibo);
        imageView_weixin = (ImageView) view.findViewById(R.id.imagview_weixin);
        editText01 = (EditText) view.findViewById(R.id.edittext_admin);
        editText02 = (EditText) view.findViewById(R.id.edittext_password);
        // All six clickable views share onClick, which chooses the action by view ID.
        view.findViewById(R.id.textView28).setOnClickListener(this);
        view.findViewById(R.id.zhuche).setOnClickListener(this);
        button = (Button) view.findViewById(R.id.button);
        button.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        return view;
    }

    /**
     * Starts Weibo authorization and returns at once; the user arrives later in onComplete, not as
     * a return value.
     */
    public void weibo() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME); //点Button的时间调用这个
        weibo.setPlatformActionListener(new PlatformActionListener() { //添加一个监听返回值信息方法
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only the user-info action leads on to the server login; any other completed
                // action is ignored.
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();    //获取平台数据DB
                    usertoken = platform.getDb().getToken();
                    usericon = platDB.getUserIcon();
                    userId = platDB.getUserId();
                    weibousername = platDB.getUserName();
                    try {
                        // A failure while building or sending the request is only printed; the
                        // user sees no message.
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
     * Same flow as weibo() against the QQ platform, writing into the same fields and sending
     * through the same sendThirdPartyLogin.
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
            // WeChat only shows a toast; no login starts.
            case R.id.imagview_weixin:
                Toast.makeText(getActivity(), "暂不支持微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imageview_qq:
                qq();
                break;
            case R.id.imageview_weibo:
                weibo();
                break;

            case R.id.button:
                // Both fields must be non-empty; text is not trimmed, so a single space passes
                // this check and is sent as typed.
                if (editText01.getText().toString().equals("") || editText02.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    intiokhttp();
                }
                break;
            case R.id.textView28:
                startActivity(new Intent(getActivity(), ForgePassWord1tActivity.class));
                break;
            case R.id.zhuche:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }
    }

    /**
     * Builds the third-party request from the fields the platform callback set and posts it; it
     * returns before the answer, which is handled in onResponse.
     */
    public void sendThirdPartyLogin() throws Exception {
        Map<String, String> parms = new HashMap<>();
        parms.put("unionid", userId);
        // The gender sent is the fixed value "1" whatever the platform reports.
        parms.put("gender", "1");
        parms.put("nickname", weibousername);
        parms.put("icon", usericon);
        parms.put("sign", "");
        // The platform's token, by which the server checks that the sign-in is this user's.
        parms.put("token", usertoken);
        // The whole map goes to the server as one JSON string in the "json" form field, not as
        // separate fields.
        String jsonData = GSON.toJson(parms);
        OkHttpUtils
                .post()
                .url(CONSTANT.host_version + auth("/api/user/thirdLoginCallback"))
                .addParams("json", jsonData)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // On a network failure only a toast is shown and nothing is
                                 // written to preferences.
                                 Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_SHORT).show();
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 try {
                                     LoginBean bean = GSON.toObject(response, LoginBean.class);
                                     // A refused login answers a status and no user.
                                     if (bean.getId() == 0) {
                                         Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                                         return;
                                     }
                                     // The id is stored as text; "third" = "yes" marks a platform
                                     // login, against "no" on the mobile route.
                                     sp.write("id", bean.getId() + "");
                                     sp.write("third", "yes");
                                     sp.write("usericon", bean.getIcon());
                                     sp.write("weibousername", bean.getNickname());
                                     sp.write("islogin", "yes");
                                     EventBus.getDefault().post(new EventbusBean("yes"));
                                     // Here "person" holds the raw response as received, while the
                                     // mobile route stores its user data wrapped under "result".
                                     sp.write("person", response);

                                 } catch (Exception e) {
                                     // Any failure in parsing or storing ends here with a toast;
                                     // values already written before the failure stay written.
                                     Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
                                 }
                             }
                         }

                );
    }

    /**
     * Signs a path: appends "?" (or "&" if it already has a query), adds timestamp, appID and
     * appSecret, takes the SHA-1 hex of that string as token, and returns the same text with
     * appSecret replaced by token. For "/api/user/thirdLoginCallback" at time 1000 the result is
     * "/api/user/thirdLoginCallback?timestamp=1000&appID=<id>&token=<hash>".
     */
    String auth(String src) {
        String ms = String.valueOf(System.currentTimeMillis());
        // indexOf > 0 means a "?" at index 0 does not count: "/a?x=1" gets "&", while "/a" gets
        // "?".
        src += src.indexOf('?') > 0 ? '&' : '?';
        String removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&appSecret=%s", src, ms, CONSTANT.appID, CONSTANT.appSecret);
        // shaHex returns the SHA-1 digest as 40 lowercase hex characters.
        String token = DigestUtils.shaHex(removeTokenAndSignWithSecret);
        // The secret itself is not in the returned query, only its hash together with the same
        // timestamp and appID.
        String sign = String.format("%stimestamp=%s&appID=%s&token=%s", src, ms, CONSTANT.appID, token);
        System.out.println(sign);
        return sign;
    }

    /**
     * Mobile login: puts the two field texts into a MobileLoginBean, serialises it, and signs
     * CONSTANT.login with EncryptData.auth rather than this class's auth().
     */
    private void intiokhttp() {
        MobileLoginBean bean = new MobileLoginBean();
        String url = CONSTANT.host_version + EncryptData.auth(CONSTANT.login);
        bean.setMobile(editText01.getText().toString());
        bean.setPassword(editText02.getText().toString());
        String userjson = new Gson().toJson(bean);
        OkHttpUtils.post()
                .url(url)
                .addParams("json", userjson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            PersonBean bean = GSON.toObject(response, PersonBean.class);
                            // Status "0" means wrong mobile or password; any other status counts
                            // as success. A missing status or missing data throws and falls
                            // through to the parse-error toast below.
                            if (bean.getStatus().equals("0")) {
                                Toast.makeText(getActivity(), "手机号或密码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                sp.write("id", bean.getData().getId() + "");
                                sp.write("usericon", bean.getData().getIcon());
                                sp.write("weibousername", bean.getData().getNickname());
                                sp.write("islogin", "yes");
                                // The mobile number is stored under "ipone", and only on this
                                // route.
                                sp.write("ipone", bean.getData().getMobile());
                                sp.write("third", "no");
                                // Stores the user data as an object under "result": data {...}
                                // becomes {"result":{...}}.
                                sp.write("person", "{\"result\":" + GSON.toJson(bean.getData()) + "}");
                                EventBus.getDefault().post(new EventbusBean("yes"));
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
