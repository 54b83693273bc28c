/*
 * Shows one anchor's page. The anchor row arrives as JSON in the "item" extra.
 * DPZJActivity.showSounds then fills the shared album layout with the anchor's name, text and
 * icon, and loads the anchor's sounds from a URL that ends in the anchor's id.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.AnchorBean;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

/**
 * 主播: the anchor from the "item" extra (AnchorBean.ListBean JSON) and the anchor's sounds.
 */
public class AnchorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dpzj);
        // The icon is passed on as it comes, while DPZJActivity puts the image host in front of an
        // album icon.
        AnchorBean.ListBean item = GSON.toObject(getIntent().getStringExtra("item"), AnchorBean.ListBean.class);
        DPZJActivity.showSounds(findViewById(android.R.id.content), item.getName(), item.getDesc(), item.getIcon(),
                CONSTANT.main_url + CONSTANT.zhuboyinpin + item.getId());
    }
}
