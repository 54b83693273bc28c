/*
 * Edits the signed-in user's profile. Every server call goes through okhttp, which posts the
 * stored id with nickname, description and icon fields. With all fields empty it only fetches, so
 * onCreate first shows the cached avatar and nickname and then calls it to fill in the server's
 * values. A picked gallery image is sent as the icon, and save sends the trimmed nickname with the
 * current bio text. The results reach other screens through SharePreferenceU and EventBus, and the
 * bio comes back from SynopsisActivity as an EventBusJJBean.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.EventBusIconBean;
import cn.lornelor.broadcast.bean.EventBusJJBean;
import cn.lornelor.broadcast.bean.EventBusNameBean;
import cn.lornelor.broadcast.bean.PersonBean;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import okhttp3.Call;

/**
 * 个人资料: avatar, nickname, phone and bio of the stored "id" from the user API. A picture picked
 * from the gallery becomes the avatar at once (EventBusIconBean); the nickname is edited here, the
 * bio in SynopsisActivity (EventBusJJBean), and 保存 stores both and posts the new nickname (sticky
 * EventBusNameBean) to AlreadyLoginActivity.
 */
public class PersoninformationActivity extends AppCompatActivity implements View.OnClickListener {
    SharePreferenceU sp;
    AvatarImageView imageview_icon;
    EditText edittext_nick;
    TextView textview_phone, textview_jj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinformation);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        // Registered here and unregistered in onDestroy, so the bio event is still received while
        // SynopsisActivity is in front of this screen.
        EventBus.getDefault().register(this);
        imageview_icon = (AvatarImageView) findViewById(R.id.imageview_icon);
        edittext_nick = (EditText) findViewById(R.id.edittext_nick);
        textview_phone = (TextView) findViewById(R.id.textview_phone);
        textview_jj = (TextView) findViewById(R.id.textview_jj);
        textview_jj.setOnClickListener(this);
        imageview_icon.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // The cached avatar and nickname show at once; the fetch below replaces them with the
        // server's values when it answers.
        if (!"".equals(sp.read("usericon", ""))) {
            ImageLoader.getInstance().displayImage(sp.read("usericon", ""), imageview_icon);
        }
        edittext_nick.setText(sp.read("weibousername", ""));
        okhttp("", "", "");
    }

    @Subscribe
    public void updateJj(EventBusJJBean eventBusJJBean) {
        // Only the view changes here; the bio reaches the server with the next save, which reads
        // this view.
        textview_jj.setText(eventBusJJBean.jianjie);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imageview_icon:
                // Request code 1 is the gallery pick that onActivityResult checks for.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                break;
            case R.id.textview_jj:
                startActivity(new Intent(this, SynopsisActivity.class));
                break;
            case R.id.save:
                // A nickname made only of spaces counts as empty, and what gets saved is the
                // trimmed text.
                if (edittext_nick.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    okhttp(edittext_nick.getText().toString().trim(), textview_jj.getText().toString(), "");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick can return no intent at all, so data is checked before getData is
        // called.
        Uri picture = data == null ? null : data.getData();
        if (requestCode == 1 && resultCode == RESULT_OK && picture != null) {
            try {
                // Reading or encoding the picture can throw; in that case a toast shows and no
                // request is sent.
                okhttp("", "", EncryptData.bitmaptoString(EncryptData.getBitmapFromUri(this, picture)));
            } catch (Exception e) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the user API for the user; a non-empty nickname (and bio), or avatar (Base64 JPEG), is
     * stored first.
     */
    private void okhttp(final String nickname, String description, final String icon) {
        // id is the stored "id", with a default when none is stored.
        OkHttpUtils.post().url(CONSTANT.host_version + EncryptData.auth(CONSTANT.up_info))
                .addParams("id", sp.read("id", "0"))
                .addParams("nickname", nickname)
                .addParams("description", description)
                .addParams("icon", icon)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PersoninformationActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PersonBean bean = GSON.toObject(response, PersonBean.class);
                        // Status "0" shows the server's message and skips every local update.
                        if (bean.getStatus().equals("0")) {
                            Toast.makeText(PersoninformationActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty icon means a fetch or a save, so the fields take the server's
                        // values. Otherwise the icon URL from the answer is cached, shown and
                        // posted so other screens update their avatar.
                        if (icon.equals("")) {
                            edittext_nick.setText(bean.getData().getNickname());
                            textview_phone.setText(bean.getData().getMobile());
                            textview_jj.setText(bean.getData().getDescription());
                        } else {
                            sp.write("usericon", bean.getData().getIcon());
                            ImageLoader.getInstance().displayImage(bean.getData().getIcon(), imageview_icon);
                            EventBus.getDefault().post(new EventBusIconBean(bean.getData().getIcon()));
                            Toast.makeText(PersoninformationActivity.this, "头像已更新", Toast.LENGTH_SHORT).show();
                        }
                        // Only a save sends a non-empty nickname, so fetches and avatar changes
                        // skip this. The name is posted sticky, so AlreadyLoginActivity still
                        // receives it if it subscribes later.
                        if (!nickname.equals("")) {
                            sp.write("weibousername", nickname);
                            EventBus.getDefault().postSticky(new EventBusNameBean(nickname));
                            Toast.makeText(PersoninformationActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends the subscription, so the bus no longer holds this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
