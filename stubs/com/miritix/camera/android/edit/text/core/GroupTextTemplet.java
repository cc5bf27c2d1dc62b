/*
 * Stand-in for the camera app's editor core, which hands it to the plug-in at run time:
 * a templet made of child templets. Rotation, flips, font sizes, font, shadow and style stay
 * its own; the rest it hands on to every child.
 */
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;

import java.util.List;

public abstract class GroupTextTemplet extends BaseTextTemplet {

    protected List<ITextTemplet> mChildTextTemplet;

    public GroupTextTemplet(Resources res, String path, RectF boundRectF) {
        this(res, path, boundRectF, null);
    }

    public GroupTextTemplet(Resources res, String path, RectF boundRectF, ITextTemplet from) {
        super(res, path, boundRectF);
        initBasedProperty(from);
    }

    public void addTextTemplet(ITextTemplet textTemplet) {
        mChildTextTemplet.add(textTemplet);
    }

    public void applyText(ITextTemplet from) {
        setText(((BaseTextTemplet) from).mText);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        mChildTextTemplet.forEach(child -> child.setText(text));
    }

    @Override
    public float setScale(float step) {
        float scale = super.setScale(step);
        mChildTextTemplet.forEach(child -> child.setScale(scale));
        return scale;
    }

    @Override
    public void move(float dx, float dy) {
        super.move(dx, dy);
        mChildTextTemplet.forEach(child -> child.move(dx, dy));
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        mChildTextTemplet.forEach(child -> child.setColor(color));
    }

    @Override
    public void setTextAlpha(float alpha) {
        super.setTextAlpha(alpha);
        mChildTextTemplet.forEach(child -> child.setTextAlpha(alpha));
    }

    @Override
    public void setAlign(Layout.Alignment alignment) {
        super.setAlign(alignment);
        mChildTextTemplet.forEach(child -> child.setAlign(alignment));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mChildTextTemplet.forEach(child -> child.setSelected(selected));
    }

    @Override
    public void setOperationFocused(boolean focused) {
        super.setOperationFocused(focused);
        mChildTextTemplet.forEach(child -> child.setOperationFocused(focused));
    }
}
