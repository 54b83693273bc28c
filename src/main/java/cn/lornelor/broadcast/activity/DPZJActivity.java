/*
 * Shows an album and its sounds, and holds the helpers that the album and anchor screens share.
 * onCreate reads the album from the "item" extra and hands its header data and sounds URL to
 * showSounds. showSounds binds the header, starts the request and fills a list that the adapter
 * already holds. A tap on a row goes to play, which writes the sound into the shared Application
 * state and then opens PlayerActivity with the stream and cover as extras.
 */
package cn.lornelor.broadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.DPZJListviewAdapter;
import cn.lornelor.broadcast.bean.XWBean;
import cn.lornelor.broadcast.bean.YinpinBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 专辑: the album from the "item" extra (XWBean.ListBean JSON) and its sounds; a tap plays.
 */
public class DPZJActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dpzj);
        XWBean.ListBean item = GSON.toObject(getIntent().getStringExtra("item"), XWBean.ListBean.class);
        // A null icon becomes an empty string so that showSounds skips the image load; any other
        // icon path gets the image host put in front.
        showSounds(findViewById(android.R.id.content), item.getTitle(), item.getDescription(),
                item.getIcon() == null ? "" : CONSTANT.tupian_main_url + item.getIcon(),
                CONSTANT.main_url + CONSTANT.zhuanjiyinpin + item.getId());
    }

    /**
     * Fills an activity_new_dpzj view: header from title, text and icon URL, then the sounds that
     * url answers (YinpinBean). A tap on a sound plays it.
     */
    public static void showSounds(final View root, String title, String text, String icon, String url) {
        ((TextView) root.findViewById(R.id.zj_title)).setText(title);
        ((TextView) root.findViewById(R.id.zj_desc)).setText(text);
        // With an empty icon, the image view keeps whatever the layout gives it.
        if (icon != null && !icon.equals("")) {
            ImageLoader.getInstance().displayImage(icon, (ImageView) root.findViewById(R.id.zj_icon));
        }
        root.findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to AppCompatActivity only happens when the view's context really is
                // one, so another kind of context simply does nothing on tap.
                if (v.getContext() instanceof AppCompatActivity) {
                    ((AppCompatActivity) v.getContext()).finish();
                }
            }
        });
        // The adapter and the click listener share this one list. The response fills it in place
        // and the adapter is notified, so a tapped position always indexes the same rows the list
        // shows.
        final List<YinpinBean.ListBean> sounds = new ArrayList<>();
        final ListView listView = (ListView) root.findViewById(R.id.listview);
        listView.setAdapter(new DPZJListviewAdapter(sounds));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(root.getContext(), sounds.get(position));
            }
        });
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(root.getContext(), "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A body that fails to parse, or has no list, lands in the catch: the list
                    // stays empty and the data error toast shows.
                    sounds.addAll(GSON.toObject(response, YinpinBean.class).getList());
                    ((DPZJListviewAdapter) listView.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(root.getContext(), "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Plays an on-demand sound: the player state goes to Application, then PlayerActivity plays it. */
    static void play(Context context, YinpinBean.ListBean sound) {
        Application app = (Application) context.getApplicationContext();
        // The sound id must be decimal text, or Integer.parseInt throws NumberFormatException
        // before the player is started.
        app.setTarget_id(Integer.parseInt(sound.getId()));
        app.setThe_name(sound.getTitle());
        app.setDescription(sound.getDescription());
        // All Application fields are written before the intent goes out, so the state is in place
        // when the new activity starts.
        app.setPlay_live(2);
        app.setPosue(0);
        app.setImageurl(sound.getSrc());
        app.setUrl(sound.getFileurl());
        Intent intent = new Intent(context, PlayerActivity.class);
        // The cover and the stream also travel as the "image" and "stream" extras, the same pair
        // DPplayerActivity fills in from Application.
        intent.putExtra("image", sound.getSrc());
        intent.putExtra("stream", sound.getFileurl());
        context.startActivity(intent);
    }
}
