/*
 * Edits an anchor's profile description. The back icon closes the screen. The save label posts the
 * typed text on the default EventBus as an EventBusJJBean, so whatever subscriber is registered
 * for that type receives it. Saving does not close the screen, and the status bar colour is set
 * before the content view is inflated.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.EventBusJJBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;

import de.greenrobot.event.EventBus;

/**
 * <p>编辑主播个人简介</p>
 */

public class SynopsisActivity extends AppCompatActivity {

    ImageView imageView;
    EditText editText;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_synopsis);
        intiview();
        intdata();
    }

    private void intdata() {
        /**
         * 关闭主播简介
         * */
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         *  存储
         * */
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is rejected, so text made only of spaces passes. Each
                // tap on save posts one more event, because the screen stays open.
                if (editText.getText().toString().equals("")){
                    Toast.makeText(SynopsisActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                }else {
                    EventBus.getDefault().post(new EventBusJJBean(editText.getText().toString()));
                }
            }
        });
    }

    private void intiview() {
        editText = (EditText) findViewById(R.id.edittext);
        imageView = (ImageView) findViewById(R.id.back);
        textView = (TextView) findViewById(R.id.save);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
