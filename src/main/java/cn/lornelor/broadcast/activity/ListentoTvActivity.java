/*
 * Now-playing screen for a broadcast: it fills the station name, programme title, host and logo
 * from values held on the Application object, and keeps the play/pause icon in step with the
 * player. The icon is set from getPosue at start, switched on tap before playerpause is called,
 * and overwritten by sticky EventBusPlayBean events, so all three paths must map 0 and 1 to the
 * same drawables. The hotline, share, interaction and replay tiles only swap highlight colours and
 * show a toast. The login icon routes by a stored login flag, and each creation reports a Umeng
 * "play" event.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.EventBusPlayBean;
import cn.lornelor.broadcast.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.Base1Activity;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class ListentoTvActivity extends Base1Activity implements View.OnClickListener {
    ImageView click, back, login, hudong_image, fenxiang_image, huiting_image, rexian_image,
            player_pause;
    SharePreferenceU sp;
    AvatarImageView image_logo;
    TextView rexian_text, fenxiang_text, hudong_text, huiting_text, title, title_text, anchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listento_tv);
        sp = SharePreferenceU.getInstance(this);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run before register: the sticky subscription can deliver the last
        // EventBusPlayBean at once, and updateDz writes to player_pause.
        initview();
        EventBus.getDefault().register(this);
        initdata();
        intihandler();
        // Umeng custom event "play" carrying type=broadcast and quantity=1, sent every time this
        // activity is created.
        HashMap<String, String> m = new HashMap<>();
        m.put("type", "broadcast");
        m.put("quantity", "1");
        MobclickAgent.onEvent(this, "play", m);
    }

    private void initdata() {
        ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), image_logo);
        ((Application) getApplication()).createservice();
        title.setText(((Application) getApplication()).getThe_name() + "");
        // For a null title "".equals is false, so the null check that follows sends it to the
        // placeholder branch, just like an empty string.
        if (!"".equals(((Application) getApplication()).getThe_title()) && ((Application) getApplication()).getThe_title() != null) {
            title_text.setText("正在收听:" + ((Application) getApplication()).getThe_title());
        } else {
            title_text.setText("正在收听:暂无信息");
        }
        if (!"".equals(((Application) getApplication()).getCompere()) && ((Application) getApplication()).getCompere() != null) {
            anchor.setText("主持人：" + ((Application) getApplication()).getCompere());
        } else {
            anchor.setText("主持人：" + "暂无信息");
        }
        intipause();
    }

    private void initview() {
        image_logo = (AvatarImageView) findViewById(R.id.image_logo);
        click = (ImageView) findViewById(R.id.click);
        click.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        login = (ImageView) findViewById(R.id.login);
        login.setOnClickListener(this);
        findViewById(R.id.relativeLayout_1).setOnClickListener(this);
        findViewById(R.id.relativeLayout_2).setOnClickListener(this);
        findViewById(R.id.relativeLayout_3).setOnClickListener(this);
        findViewById(R.id.relativeLayout_4).setOnClickListener(this);
        findViewById(R.id.relativeLayout_5).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title_text = (TextView) findViewById(R.id.title_text);
        anchor = (TextView) findViewById(R.id.anchor);
        rexian_image = (ImageView) findViewById(R.id.rexian_image);
        rexian_text = (TextView) findViewById(R.id.rexian_text);
        fenxiang_image = (ImageView) findViewById(R.id.fenxiang_image);
        fenxiang_text = (TextView) findViewById(R.id.fenxiang_text);
        hudong_image = (ImageView) findViewById(R.id.hudong_image);
        hudong_text = (TextView) findViewById(R.id.hudong_text);
        huiting_image = (ImageView) findViewById(R.id.huiting_image);
        huiting_text = (TextView) findViewById(R.id.huiting_text);
        player_pause = (ImageView) findViewById(R.id.player_pause);

    }

    private void intipause() {
        // Posue 0 shows zbpause and 1 shows dpplayer; any other value leaves the icon the layout
        // set.
        if (((Application) getApplication()).getPosue() == 0) {
            player_pause.setImageResource(R.drawable.zbpause);
        } else if (((Application) getApplication()).getPosue() == 1) {
            player_pause.setImageResource(R.drawable.dpplayer);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click:
                inticlick();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.relativeLayout_1:
                rela_1_2(0);
                inittoast("热线暂未开放");
                break;
            case R.id.relativeLayout_2:
                rela_1_2(1);
                inittoast("分享暂未开放");
                break;
            case R.id.relativeLayout_3:
                rela_3_4(0);
                inittoast("暂无互动信息");
                break;
            case R.id.relativeLayout_4:
                rela_3_4(1);
                inittoast("暂无回听信息");
                break;
            case R.id.login:
                // Login state is the string "yes" under islogin; a missing key reads as "no" and
                // opens the third-party login screen.
                if (sp.read("islogin", "no").equals("yes")) {
                    Intent intent = new Intent(ListentoTvActivity.this, AlreadyLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ListentoTvActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.relativeLayout_5:
                // The icon is switched to the opposite state before playerpause runs: with posue 0
                // it becomes dpplayer, the icon used for posue 1, and the reverse for posue 1.
                if (((Application) getApplication()).getPosue() == 0) {
                    player_pause.setImageResource(R.drawable.dpplayer);
                } else if (((Application) getApplication()).getPosue() == 1) {
                    player_pause.setImageResource(R.drawable.zbpause);
                }
                ((Application) getApplication()).playerpause();
                break;
        }
    }

    /**
     * Index 0 highlights the hotline tile in #0081dc and greys the share tile with #333333; any
     * other index does the reverse, so exactly one tile of the pair is highlighted.
     */
    private void rela_1_2(int index) {
        if (index == 0) {
            rexian_image.setImageResource(R.drawable.new_phone);
            rexian_text.setTextColor(Color.parseColor("#0081dc"));
            fenxiang_image.setImageResource(R.drawable.grayshare);
            fenxiang_text.setTextColor(Color.parseColor("#333333"));
        } else {
            rexian_image.setImageResource(R.drawable.grayphone);
            rexian_text.setTextColor(Color.parseColor("#333333"));
            fenxiang_image.setImageResource(R.drawable.new_share);
            fenxiang_text.setTextColor(Color.parseColor("#0081dc"));
        }
    }

    /**
     * Same scheme for interaction (index 0) and replay (any other index), with the yellow
     * drawables marking the selected tile.
     */
    private void rela_3_4(int index) {
        if (index == 0) {
            hudong_image.setImageResource(R.drawable.yellow_comment);
            hudong_text.setTextColor(Color.parseColor("#0081dc"));
            huiting_image.setImageResource(R.drawable.new_listen);
            huiting_text.setTextColor(Color.parseColor("#333333"));
        } else {
            hudong_image.setImageResource(R.drawable.new_interaction);
            hudong_text.setTextColor(Color.parseColor("#333333"));
            huiting_image.setImageResource(R.drawable.yellow_program);
            huiting_text.setTextColor(Color.parseColor("#0081dc"));
        }
    }

    /**
     * Being sticky, this receives the last posted play state on register as well as later changes;
     * play 1 shows dpplayer and play 0 zbpause, matching the getPosue mapping.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bus) {
        if (bus.getPlay() == 1) {
            player_pause.setImageResource(R.drawable.dpplayer);
        } else if (bus.getPlay() == 0) {
            player_pause.setImageResource(R.drawable.zbpause);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed activity stops receiving events and
        // no longer touches its views.
        EventBus.getDefault().unregister(this);
    }
}
