/*
 * Timer picker dialog: the wheel writes the chosen minutes into time, and the two buttons send a
 * Message to the Handler passed in, arg1 10086 when no timer is set, or 10088 with the minutes in
 * arg2. The view is built in onCreate, so weelView exists only after the dialog has been shown
 * once. Nothing in onClick closes the dialog.
 */
package cn.lornelor.broadcast.personview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.lornelor.broadcast.R;

import java.util.Arrays;

/**
 定时关闭时间选择对话框
 */
public class Mydialog extends Dialog implements View.OnClickListener {
    /**
     * Wheel labels in display order. The listener maps them to minutes.
     */
    private static final String[] TIMER_LABELS = new String[]{"不开启", "15分钟", "30分钟", "45分钟", "60分钟","90分钟"};
    /**
     * Minutes chosen; 0 means the timer stays off.
     */
    int time=0;
    int dialogRwenjian;

        View view;
        WeelView weelView;
    /**
     * Receives every button result; messages are sent with sendMessage, so they are handled on the
     * handler's own looper.
     */
    Handler handler;
    Context context;
    /**
     * Keeps context and handler only; nothing is inflated until onCreate.
     */
    public Mydialog(Context context,Handler handler) {
        super(context);
        this.handler=handler;
        this.context=context;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        // Inflated with the context passed in and no parent, then set as the whole dialog content.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        setContentView(view);
        view.findViewById(R.id.textview_cancel).setOnClickListener(this);
        view.findViewById(R.id.textview_confirm).setOnClickListener(this);
        weelView= (WeelView) view.findViewById(R.id.weel_view);
        // The listener treats indices 1 to 6 as the six labels. Index 3 (30分钟) gives time 30.
        weelView.setOffset(1);
        weelView.setItems(Arrays.asList(TIMER_LABELS));
        weelView.setOnWheelViewListener(new WeelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e("我愿意", "selectedIndex: " + selectedIndex + ", item: " + item);
                // Indices outside 1 to 6 leave time unchanged.
                switch (selectedIndex){
                    case 1: time=0;break;
                    case 2: time=15;break;
                    case 3: time=30;break;
                    case 4: time=45;break;
                    case 5: time=60;break;
                    case 6: time=90;break;
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        Message message;
        // Each click builds a new Message, since a message that has been sent cannot be sent
        // again.
        switch (v.getId()){
            case R.id.textview_cancel:
                message=new Message();
                // 10086 is sent both for cancel and for confirming 不开启, so the handler gets the
                // same message for both.
                message.arg1=10086;
                handler.sendMessage(message);
                break;
            case R.id.textview_confirm:
                // If the wheel has not moved since the last confirm, time is 0 and this acts as
                // cancel.
                if (time==0) {
                    message = new Message();
                    message.arg1 =10086;
                    handler.sendMessage(message);
                }else{
                    message=new Message();
                    message.arg1=10088;
                    // arg2 carries minutes; 45分钟 sends 45.
                    message.arg2=time;
                    handler.sendMessage(message);
                }
                // Only confirm resets time, and the wheel back to 不开启 with it. After cancel the
                // last wheel choice is kept.
                time=0;
                weelView.scrollTo(0, 0);
                break;
        }
    }

}
