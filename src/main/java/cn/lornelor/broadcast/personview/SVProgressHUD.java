/*
 * Wraps a Dialog in loadingDialogStyle whose content is built in code: a centred vertical box with
 * a spinner above a status text. showWithStatus sets the text and shows the dialog, and dismiss
 * closes it. The dialog's own dismiss callback forwards to whichever OnDismissListener is set at
 * that moment, passing this HUD rather than the dialog.
 */
package cn.lornelor.broadcast.personview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lornelor.broadcast.R;

/**
 * A small progress overlay: a spinner with a status line; its OnDismissListener hears when it
 * goes away.
 */
public class SVProgressHUD {
    private final Dialog dialog;
    private final TextView status;
    private OnDismissListener onDismissListener;

    public SVProgressHUD(Context context) {
        dialog = new Dialog(context, R.style.loadingDialogStyle);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        status = new TextView(context);
        box.addView(status);
        dialog.setContentView(box);
        // The field is read when the dismiss happens, so the listener can be set before or after
        // showing. A back-press cancel also goes through dismiss, so it reaches the listener too.
        // With no listener set, the dismiss is silent.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(SVProgressHUD.this);
                }
            }
        });
    }

    public void showWithStatus(String text) {
        status.setText(text);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }
}
