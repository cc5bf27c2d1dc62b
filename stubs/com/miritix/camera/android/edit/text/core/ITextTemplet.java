/*
 * Stand-in for the camera app's editor core, which hands it to the plug-in at run time:
 * what the host and a group call on a templet.
 */
package com.miritix.camera.android.edit.text.core;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;

public interface ITextTemplet {

    RectF getValidRect();

    String getText();

    void setText(String text);

    float getScale();

    float setScale(float step);

    float getRotate();

    void move(float dx, float dy);

    void setColor(int color);

    void setTextAlpha(float alpha);

    void setAlign(Layout.Alignment alignment);

    void setSelected(boolean selected);

    void setOperationFocused(boolean focused);

    void draw(Canvas canvas, RectF canvasRectF);
}
