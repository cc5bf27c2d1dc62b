/*
 * Stand-in for the camera app's editor core, which hands it to the plug-in at run time:
 * a text style and the typeface style that draws it.
 */
package com.miritix.camera.android.edit.text.core;

import android.graphics.Typeface;

public enum TextStyle {
    NORMAL(Typeface.NORMAL);

    public final int typefaceStyle;

    TextStyle(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }
}
