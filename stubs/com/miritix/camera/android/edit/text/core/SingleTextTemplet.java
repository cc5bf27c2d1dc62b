/*
 * Stand-in for the camera app's editor core, which hands it to the plug-in at run time:
 * a templet that draws one text with its own paint.
 */
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

public abstract class SingleTextTemplet extends BaseTextTemplet {

    protected final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public SingleTextTemplet(Resources res, String path, RectF boundRectF) {
        this(res, path, boundRectF, null);
    }

    public SingleTextTemplet(Resources res, String path, RectF boundRectF, ITextTemplet from) {
        super(res, path, boundRectF);
        initBasedProperty(from);
    }

    /** The templet draws its own bound while the user operates on it. */
    public boolean getSelfLineBound() {
        return getOperationFocused();
    }

    @Override
    protected void onPaintChanged() {
        mTextPaint.setTextSize(mFontSize);
        mTextPaint.setColor(mColor & 0xFFFFFF | Math.round(Color.alpha(mColor) * mTextAlpha) << 24);
        mTextPaint.setTypeface(Typeface.create(mTypeface, mStyle.typefaceStyle));
        if (mShadow && mShadowLayer != null) {
            mTextPaint.setShadowLayer(mShadowLayer.radius, mShadowLayer.dx, mShadowLayer.dy, mShadowLayer.color);
        } else {
            mTextPaint.clearShadowLayer();
        }
    }
}
