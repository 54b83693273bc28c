/*
 * Reminder dialog with a message and two buttons whose taps are sent to a handler as message
 * codes, 103 and 104 unless changed through setcode. Without a handler, either button simply
 * dismisses the dialog.
 */
package cn.lornelor.broadcast.personview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.lornelor.broadcast.R;

/**
 * 带两个按钮的提醒对话框
 */
public class RemindDialog extends Dialog {
    TextView btnRestart1;
    TextView btnRestart2;
    TextView tvOne;//内容
    int code1=103;
    int code2=104;
    Handler mHandler;


    /**
     * Uses the loading style, and outside taps do not cancel the dialog. With no handler, either
     * button just closes it.
     */
    public RemindDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        setCanceledOnTouchOutside(false);
    }

    public RemindDialog(Context context, int theme, Handler mHandler) {
        super(context, theme);
        this.mHandler = mHandler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminddialog_layout);
        tvOne = (TextView) findViewById(R.id.tvOne);
        btnRestart1 = (TextView) findViewById(R.id.btnRestart1);
        btnRestart2 = (TextView) findViewById(R.id.btnRestart2);
        btnRestart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code field is read at tap time, so a setcode call made any time before the
                // tap takes effect.
                if (mHandler != null) mHandler.sendEmptyMessage(code1); else dismiss();
            }
        });
        btnRestart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) mHandler.sendEmptyMessage(code2); else dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * The two codes must differ for the handler to tell the buttons apart.
     */
    public void setcode(int code1,int code2){

        this.code1=code1;
        this.code2=code2;
    }

    /**
     * setbutton and changetext write to views found in onCreate, so they work only once the dialog
     * has been created, for example after show.
     */
    public void setbutton(String str1,String str2){
        btnRestart1.setText(str1);
        btnRestart2.setText(str2);
    }

    public void changetext(String content) {
        tvOne.setText(content);
    }
}
