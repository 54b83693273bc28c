/*
 * Adds nothing to SeekBar except a distinct type. Its only constructor is the two-argument one
 * that layout inflation calls.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The players' progress bar: a SeekBar the player screens look up by this type.
 */
public class PlayerSeekBar extends SeekBar {

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
