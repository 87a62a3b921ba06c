/*
 * A plain CheckBox under a preference name; it adds nothing to the framework widget and only
 * passes its inflation attributes on.
 */
package com.zirodiv.CameraApp.Preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxPreference extends CheckBox {
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
