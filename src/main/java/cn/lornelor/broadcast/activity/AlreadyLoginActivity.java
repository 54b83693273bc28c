/*
 * Shows the signed-in user's profile page with avatar, nickname, follow and fan totals, and badges
 * for pending uploads, new fans and unread messages. onCreate reads the "third" preference to pick
 * which stored JSON shape to parse, LoginBean with real counts or PerSon with zero counts. It then
 * binds the views in intview and renders the counters in inievent. inievent ends with a server
 * request that may overwrite the unread badge. EventBus subscriptions keep the avatar and nickname
 * current, and the quit button clears the "islogin" flag and broadcasts the logout.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.EventBusIconBean;
import cn.lornelor.broadcast.bean.EventBusNameBean;
import cn.lornelor.broadcast.bean.EventBusXiaoxi;
import cn.lornelor.broadcast.bean.EventbusBean;
import cn.lornelor.broadcast.bean.LoginBean;
import cn.lornelor.broadcast.bean.PerSon;
import cn.lornelor.broadcast.fragment.GuanzuActivity;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 已经登录的界面
 */

public class AlreadyLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The counters below feed the badges and totals drawn in inievent.
     */
    SharePreferenceU sp;
    ImageView imageview_back;
    AvatarImageView imageview_icon;
    TextView textview_nick;
    Button button_quit;
    /**
     * Only one of loginBean and personBean is filled, chosen by the "third" preference; intview
     * reads the same one, so the two checks must stay in step.
     */
    LoginBean loginBean;
    PerSon personBean;
    TextView textView_gz;
    int shoucang=0;
    int xiazai=0;
    int zuopin=0;
    /**
     * Nothing in this class changes this value, so with its starting value of 1 inievent shows the
     * badge as "1位新粉丝".
     */
    int fs=1;
    int xiaoxi=0;
    ImageView imageView6;
    TextView textView14;
    ImageView imageView9;
    TextView textView16;
    TextView textView18;
    TextView textView5;
    TextView textView7;
    int guanzhu=0;
    int zongfs=0;
    TextView textView9;
    TextView textView11;
    Button button2;
    TextView textView_16;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        setContentView(R.layout.activity_already_login);
        // The "third" value "yes" means the stored "person" JSON is a LoginBean carrying fan, idol
        // and favorite counts. Any other value parses it as a PerSon, and the three totals show 0.
        if(sp.read("third","no").equals("yes")){
            loginBean = GSON.toObject(sp.read("person", ""), LoginBean.class);
            zongfs=loginBean.getFans_count();
            guanzhu=loginBean.getIdol_count();
            shoucang=loginBean.getFavorite_count();
        }
        else{
            personBean = GSON.toObject(sp.read("person", ""), PerSon.class);
            zongfs=0;
            guanzhu=0;
            shoucang=0;

        }
        // Views must be bound before inievent writes to them, and intview needs the bean parsed
        // just above.
        intview();
        inievent();
    }

    /**
     * Not sticky, so only avatar changes posted while this page is registered reach it.
     */
    @Subscribe
    public void updateIcon(EventBusIconBean eventBusIconBean){

        ImageLoader.getInstance().displayImage(eventBusIconBean.getIcon(), imageview_icon);
    }
    /**
     * Sticky, so the most recent name event is delivered as soon as register runs inside intview.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusNameBean eventBusNameBean){
        textview_nick.setText(eventBusNameBean.getName());
    }

    /**
     * Each badge is hidden when its count is 0 and shown with text otherwise. For example, zuopin
     * 3 gives "3条待上传" and xiaoxi 2 shows "2" on the message badge.
     */
    private void inievent() {
        if(zuopin==0){
            imageView6.setVisibility(View.GONE);
            textView14.setText("");
        }
        else{
            imageView6.setVisibility(View.VISIBLE);
            textView14.setText(""+zuopin+"条待上传");
        }
        if(fs==0){
            imageView9.setVisibility(View.GONE);
            textView16.setText("");
        }
        else{
            imageView9.setVisibility(View.VISIBLE);
            textView16.setText(""+fs+"位新粉丝");
        }
        if(xiaoxi==0){
            textView18.setVisibility(View.GONE);
        }
        else{
            textView18.setVisibility(View.VISIBLE);
            textView18.setText(""+xiaoxi);
        }
        textView5.setText(""+guanzhu);
        textView7.setText(""+zongfs);
        textView9.setText("收藏（"+shoucang+"）");
        textView11.setText("下载（"+xiazai+"）");
        // Runs last because its asynchronous reply may replace the local message count shown just
        // above.
        zbhfnr();
    }


    /**
     * Looks up every view, routes all listed clicks to onClick, and picks the avatar source from
     * the same "third" flag that onCreate used.
     */
    private void intview() {
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_icon = (AvatarImageView) findViewById(R.id.imageview_icon);
        textview_nick = (TextView) findViewById(R.id.textview_nick);
        button_quit = (Button) findViewById(R.id.button_quit);
        imageView6=(ImageView)findViewById(R.id.imageView6);
        textView14=(TextView)findViewById(R.id.textView14);
        imageView9=(ImageView)findViewById(R.id.imageView9);
        textView16=(TextView)findViewById(R.id.textView16);
        textView18=(TextView)findViewById(R.id.textView18);
        textView5=(TextView)findViewById(R.id.textView5);
        textView7=(TextView)findViewById(R.id.textView7);
        textView9=(TextView)findViewById(R.id.textView9);
        textView11=(TextView)findViewById(R.id.textView11);
        textView_gz=(TextView)findViewById(R.id.textView14_gz);
        textView16=(TextView)findViewById(R.id.textView16);
        button2=(Button)findViewById(R.id.button2);
        button2.setOnClickListener(this);
        findViewById(R.id.relativeLayout_01).setOnClickListener(this);
        findViewById(R.id.relativeLayout_02).setOnClickListener(this);
        findViewById(R.id.relativeLayout_05).setOnClickListener(this);
        findViewById(R.id.relativeLayout_03).setOnClickListener(this);
        findViewById(R.id.relativeLayout_04).setOnClickListener(this);
        findViewById(R.id.relativeLayout_gz).setOnClickListener(this);
        findViewById(R.id.h_relativelayout_01).setOnClickListener(this);
        findViewById(R.id.h_relativelayout_02).setOnClickListener(this);
        findViewById(R.id.h_relativelayout_03).setOnClickListener(this);
        findViewById(R.id.relativeLayout_07).setOnClickListener(this);

        if(sp.read("third","no").equals("yes")){

            // Third-party path: an empty icon string falls back to the bundled default avatar,
            // otherwise the bean's icon URL is loaded.
            if("".equals(loginBean.getIcon())){
                imageview_icon.setImageResource(R.drawable.deficon);
            }
            else{
                ImageLoader.getInstance().displayImage(loginBean.getIcon(), imageview_icon);
            }
        }
        else{
            // Account path: the bean's icon only decides whether an avatar exists; the image
            // itself is loaded from the "usericon" preference.
            if(personBean.getResult().getIcon()==null||"".equals(personBean.getResult().getIcon()))
            {
                imageview_icon.setImageResource(R.drawable.deficon);
            }
            else {
                ImageLoader.getInstance().displayImage(sp.read("usericon",""), imageview_icon);
            }
        }

        // Registered here, once the views exist, and unregistered in onDestroy; keep the two calls
        // paired so this activity receives EventBus posts only while it exists. The stored name set
        // below then stands over a sticky name posted before, e.g. under another account.
        EventBus.getDefault().register(this);
        textview_nick.setText(sp.read("weibousername", ""));
        imageview_back.setOnClickListener(this);
        button_quit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.button_quit:
                // The logged-out flag is written before EventbusBean("no") is posted, so the
                // preference already reads "no" when the event goes out.
                sp.write("islogin", "no");
                EventBus.getDefault().post(new EventbusBean("no"));
                finish();

                break;
            case R.id.relativeLayout_01:
                Toast.makeText(AlreadyLoginActivity.this,"我的作品暂未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.relativeLayout_02:
                Intent intent=new Intent(AlreadyLoginActivity.this,FSActivity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayout_05:
                Intent intent7=new Intent(AlreadyLoginActivity.this,PersoninformationActivity.class);

                startActivity(intent7);
                break;
            case R.id.relativeLayout_03:
                Intent intent3=new Intent(AlreadyLoginActivity.this,XiaoxiActivity.class);
                // Clears the unread count here and posts EventBusXiaoxi(0) so other subscribers
                // can clear their own badges before the message list opens.
                xiaoxi=0;
                textView18.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventBusXiaoxi(xiaoxi));
                startActivity(intent3);
                break;
            case R.id.relativeLayout_04:
                Toast.makeText(AlreadyLoginActivity.this,"等级暂未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.h_relativelayout_01:
                startActivity(new Intent(AlreadyLoginActivity.this, ShouChangActivity.class));
                break;
            case R.id.h_relativelayout_02:
                break;
            case R.id.h_relativelayout_03:
                Toast.makeText(AlreadyLoginActivity.this,"历史记录暂未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.relativeLayout_gz:
                startActivity(new Intent(AlreadyLoginActivity.this,GuanzuActivity.class));
                break;
            case R.id.relativeLayout_07:
                // Opens the Alibaba feedback screen with a translucent status bar.
                FeedbackAPI.setTranslucent(true);
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.button2:
                Toast.makeText(AlreadyLoginActivity.this,"录制暂未开放",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in intview.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts uid (the "id" preference, "0" when missing), page 1 and operation 0 to the interaction
     * endpoint. The reply's integer "result" becomes the message badge: 0 hides it, and 5 shows
     * "5". Network errors are ignored, and a reply that does not parse is only logged.
     */
    private void zbhfnr() {
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.zbhfnr))
                .addParams("uid",sp.read("id","0"))
                .addParams("page","1")
                .addParams("operation","0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("这是啥",response);
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.getInt("result")==0){
                        textView18.setVisibility(View.GONE);
                    }
                    else{
                        textView18.setVisibility(View.VISIBLE);
                        textView18.setText(""+jsonObject.getInt("result"));
                    }

                }catch (Exception error){
                    Log.e("返回结果",error.toString());
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are paired so Umeng analytics can time each visit to
        // this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public Resources getResources() {
        // Each lookup resets the resources to a default Configuration, for example font scale 1,
        // so the layout ignores the system font size.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

}
