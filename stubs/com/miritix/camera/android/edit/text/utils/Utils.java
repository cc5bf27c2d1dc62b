/*
 * Stand-in for the camera app's editor utilities, which it hands to the plug-in at run time.
 */
package com.miritix.camera.android.edit.text.utils;

import android.graphics.RectF;

public class Utils {

    /** Sets rect to width x height, centred on (centerX, centerY). */
    public static void countRectF(RectF rect, float centerX, float centerY, float width, float height) {
        rect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
    }
}
