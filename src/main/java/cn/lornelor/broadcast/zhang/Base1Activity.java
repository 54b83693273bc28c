/*
 * Gives the player screens a Handler for the sleep-timer dialog's messages, a helper that shows
 * that dialog, and a toast helper. Mydialog is handed the handler, so intihandler must run before
 * inticlick. Both message codes dismiss mydialog, so the dialog must exist before any message
 * arrives. A chosen sleep time becomes an alarm that sends PlayerService's pause action.
 */
package cn.lornelor.broadcast.zhang;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.personview.Mydialog;

/**
 * Base of the player screens: the sleep timer dialog and a toast that replaces the previous one.
 */
public class Base1Activity extends BaseActivity {
    protected Handler handler;
    protected Mydialog mydialog;
    protected Toast toast;

    /**
     * Handles the dialog's codes: 10086 closes it, 10088 closes it and sets an alarm that sends
     * PlayerService's pause action after arg2 minutes, replacing any earlier one.
     */
    protected void intihandler() {
        // Created without a Looper argument, so it is bound to the thread that calls intihandler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 10086) {
                    mydialog.dismiss();
                } else if (msg.arg1 == 10088) {
                    mydialog.dismiss();
                    // The same action and request code 0 each time make getBroadcast return the
                    // same PendingIntent, so cancel followed by set leaves at most one pending
                    // timer.
                    Intent intent = new Intent(PlayerService.SendReceiver.ACTION_SEND);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(Base1Activity.this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    am.cancel(pendingIntent);
                    // arg2 is in minutes: 30 gives now plus 1,800,000 ms. The final 1000L factor
                    // makes the product long. RTC_WAKEUP lets the alarm fire while the device
                    // sleeps.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + msg.arg2 * 60 * 1000L, pendingIntent);
                    inittoast(msg.arg2 + "分钟之后将暂停");
                }
            }
        };
    }

    /**
     * Shows the sleep timer dialog at 70% of the screen width; intihandler() must have run.
     */
    protected void inticlick() {
        mydialog = new Mydialog(this, handler);
        // Has to precede show, which builds the window content.
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydialog.show();
        // The width is set after show, once the dialog's window exists. It is 70% of the display
        // width, so 1080 px gives 756.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mydialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.7);
        mydialog.getWindow().setAttributes(p);
    }

    protected void inittoast(String text) {
        // Cancels the previous toast so quick successive messages replace each other instead of
        // queueing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
