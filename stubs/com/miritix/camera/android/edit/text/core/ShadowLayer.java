/*
 * Stand-in for the camera app's editor core, which hands it to the plug-in at run time:
 * the shadow that a templet's text casts while its shadow is enabled.
 */
package com.miritix.camera.android.edit.text.core;

public class ShadowLayer {

    public final float radius;
    public final float dx;
    public final float dy;
    public final int color;

    public ShadowLayer(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }
}
