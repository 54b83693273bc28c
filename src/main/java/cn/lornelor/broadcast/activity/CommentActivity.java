/*
 * Shows the comments for what is playing. The title is the name held in Application, and an
 * InteractionFragment is placed in the comment container.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.fragment.InteractionFragment;
import cn.lornelor.broadcast.zhang.Application;

/**
 * Comments of what is playing (the channel in Application): the live player's comment tab on a
 * screen of its own.
 */
public class CommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ((TextView) findViewById(R.id.title)).setText(((Application) getApplication()).getThe_name());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comment_container, new InteractionFragment()).commit();
        }
    }
}
