/*
 * Builds a row of label, slider and lock button in code, and maps the slider's zero-based progress
 * onto a signed value range through the offset min. Callers set the range, then read or write
 * values through getValue and setValue. User drags reach the app through the NotifyApp callback.
 * setLocked disables the slider and shows the button, whose click handling is left to the caller.
 */
package com.zirodiv.CameraApp.Preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** A SeekBar labelled with the view's content description, whose value runs from min to max. */
public class Preference_Seekbar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public interface NotifyApp {
        void onValueChanged(int value);
    }

    public final SeekBar seekBar;
    public final Button lockBtn;
    public int min;
    public NotifyApp notifyApp;

    public Preference_Seekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        // The content description comes from the XML attributes handled by the super constructor,
        // so the label is fixed at inflation and later changes to the description don't reach it.
        label.setText(getContentDescription());
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        lockBtn = new Button(context);
        lockBtn.setText("Locked");
        addView(label);
        // Zero width with weight 1 lets the slider take all the space the label and button leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(lockBtn);
        setRange(0, 100);
        setLocked(false);
    }

    /** The value starts at 0. */
    public void setRange(int min, int max) {
        this.min = min;
        // Progress runs from 0 to max-min; for min -100 and max 100 the bar gets 200 steps.
        seekBar.setMax(max - min);
        // Progress -min is where the value is 0: with min -100 the progress is 100, and getValue
        // gives 100 + (-100) = 0.
        seekBar.setProgress(-min);
    }

    public int getValue() {
        return seekBar.getProgress() + min;
    }

    public void setValue(int value) {
        // There is no range check here; the SeekBar itself keeps progress within 0..max.
        seekBar.setProgress(value - min);
    }

    public void setNotifyApp(NotifyApp notifyApp) {
        this.notifyApp = notifyApp;
    }

    /** A locked slider can't be moved and shows its lock button. */
    public void setLocked(boolean locked) {
        seekBar.setEnabled(!locked);
        lockBtn.setVisibility(locked ? VISIBLE : GONE);
    }

    public Button getLockBtn() {
        return lockBtn;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves are passed on, so setValue and setRange never call back into the app.
        if (fromUser && notifyApp != null)
            notifyApp.onValueChanged(getValue());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
