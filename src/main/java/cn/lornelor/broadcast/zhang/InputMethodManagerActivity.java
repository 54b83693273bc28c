/*
 * Base activity for input screens. Every touch passes through dispatchTouchEvent, which closes the
 * keyboard on a press outside the focused EditText and then dispatches as normal.
 */
package cn.lornelor.broadcast.zhang;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A screen with text input: a touch outside the focused EditText hides the soft keyboard.
 */
public class InputMethodManagerActivity extends AppCompatActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press is checked, so a drag or a release never hides the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                // The global visible rect is in screen coordinates, which matches getRawX and
                // getRawY.
                v.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always dispatched afterwards, so the touched view still receives it.
        return super.dispatchTouchEvent(ev);
    }
}
