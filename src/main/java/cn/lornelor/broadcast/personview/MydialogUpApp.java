/*
 * Update dialog that first shows a message with two buttons, then after the second tap swaps to a
 * progress bar fed by EventBus events. onCreate registers the dialog on the default bus and
 * dismiss unregisters it, so the dialog must be created before it is dismissed. Button taps post
 * message 101 or 102 to the supplied handler, or close the dialog when there is none.
 */
package cn.lornelor.broadcast.personview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.EventBusUpApp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 应用更新对话框，显示下载进度
 */
public class MydialogUpApp extends Dialog {
    private  TextView btnRestart2;
    private  TextView btnRestart1;
    private TextView tvOne;//内容
    ProgressBar progressbar;
    Handler mHandler;
    private TextView jindu;
    private TextView fenxian;
    private TextView fenxian1;

    /**
     * Uses the loading style, and outside taps do not cancel the dialog. With no handler, either
     * button just closes it.
     */
    public MydialogUpApp(Context context) {
        super(context, R.style.loadingDialogStyle);
        setCanceledOnTouchOutside(false);
    }
    /**
     * Takes a theme and the handler that receives the button codes; unlike the one-argument
     * constructor it leaves outside-touch cancelling at the Dialog default.
     */
    public MydialogUpApp(Context context, int theme, Handler mHandler) {
        super(context, theme);
        this.mHandler=mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upappdialog_layout);
        // Registers with the default bus; dismiss is the only place this dialog unregisters.
        EventBus.getDefault().register(this);
        btnRestart1= (TextView) findViewById(R.id.btnRestart1);
        btnRestart2= (TextView) findViewById(R.id.btnRestart2);
        progressbar= (ProgressBar) findViewById(R.id.progressbar);
        jindu= (TextView) findViewById(R.id.jindu);
        fenxian= (TextView) findViewById(R.id.fengexian);
        fenxian1= (TextView) findViewById(R.id.fengexian1);
        tvOne= (TextView) findViewById(R.id.tvOne);
        btnRestart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) mHandler.sendEmptyMessage(101); else dismiss();
            }
        });
        btnRestart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After notifying the handler, the prompt, dividers and both buttons are hidden
                // with INVISIBLE, so they keep their layout space, and the progress label and bar
                // appear.
                if (mHandler != null) mHandler.sendEmptyMessage(102); else dismiss();
                fenxian.setVisibility(View.INVISIBLE);
                fenxian1.setVisibility(View.INVISIBLE);
                btnRestart1.setVisibility(View.INVISIBLE);
                btnRestart2.setVisibility(View.INVISIBLE);
                tvOne.setVisibility(View.INVISIBLE);
                jindu.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        Log.e("setOnDismissListener: ", "漂亮");
    }

    @Override
    public void dismiss() {
       super.dismiss();
        // Unregistering after the dialog closes stops later progress events from reaching its
        // views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void updateProgress(EventBusUpApp app){
        Log.e("uppross: ", ""+app.getProgress());
        progressbar.setProgress(app.getProgress());
        jindu.setText("下载进度:"+app.getProgress()
        +"%");
    }


    /**
     * Works only after onCreate has looked up tvOne.
     */
    public void changetext( String content){
        tvOne.setText(content);
    }
}
