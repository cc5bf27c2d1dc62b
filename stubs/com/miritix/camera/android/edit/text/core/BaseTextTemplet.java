/*
 * Stand-in for the camera app's editor core, which hands it to the plug-in at run time:
 * the state that single and group templets share.
 */
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

import java.io.File;

public abstract class BaseTextTemplet implements ITextTemplet {

    protected final RectF mBoundRectF;
    protected final RectF mVaildRectF = new RectF();
    protected String mDefaultString;
    protected String mDefaultFontPackageName;
    protected String mDefaultFontPath;

    private final Resources mResources;
    private final String mBaseTypefacePath;
    String mText;
    private float mScale = 1;
    private float mRotate = 0;
    private boolean mFlipHorizontal;
    private boolean mFlipVertical;
    private Layout.Alignment mAlign = Layout.Alignment.ALIGN_CENTER;
    private float mMinFontSize;
    private float mMaxFontSize;
    private float mBackgroundAlpha = 1;
    private boolean mSelected;
    private boolean mOperationFocused;

    float mFontSize;
    int mColor = Color.BLACK;
    float mTextAlpha = 1;
    boolean mShadow;
    ShadowLayer mShadowLayer;
    TextStyle mStyle = TextStyle.NORMAL;
    Typeface mTypeface = Typeface.DEFAULT;

    protected BaseTextTemplet(Resources res, String path, RectF boundRectF) {
        mResources = res;
        mBaseTypefacePath = path;
        mBoundRectF = boundRectF;
    }

    public abstract void initBasedProperty(ITextTemplet from);

    /** Called when a setting that the text's paint draws with changes. */
    protected void onPaintChanged() {
    }

    public static float dip2px(Resources res, float dp) {
        return dp * res.getDisplayMetrics().density;
    }

    public Resources getPluginResources() {
        return mResources;
    }

    public String getBaseTypefacePath() {
        return mBaseTypefacePath;
    }

    public RectF getValidRect() {
        return mVaildRectF;
    }

    public String getText() {
        return mText == null || mText.isEmpty() ? mDefaultString : mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /** Limits a scale step so that the font size stays within its bounds. */
    public float ensureScale(float step) {
        float size = mFontSize * step;
        if (size > mMaxFontSize) {
            return mMaxFontSize / mFontSize;
        }
        return size < mMinFontSize ? mMinFontSize / mFontSize : step;
    }

    public float setScale(float step) {
        float scale = ensureScale(step);
        mScale *= scale;
        return scale;
    }

    public float getScale() {
        return mScale;
    }

    public void setFontSize(float px) {
        mFontSize = px;
        onPaintChanged();
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setMinFontSize(float px) {
        mMinFontSize = px;
    }

    public void setMaxFontSize(float px) {
        mMaxFontSize = px;
    }

    public void rotate(float degrees) {
        mRotate += degrees;
    }

    public float getRotate() {
        return mRotate;
    }

    public void move(float dx, float dy) {
        mVaildRectF.offset(dx, dy);
    }

    public boolean isFlipHorizontal() {
        return mFlipHorizontal;
    }

    public void setFlipHorizontal(boolean flip) {
        mFlipHorizontal = flip;
    }

    public boolean isFlipVertical() {
        return mFlipVertical;
    }

    public void setFlipVertical(boolean flip) {
        mFlipVertical = flip;
    }

    public void setColor(int color) {
        mColor = color;
        onPaintChanged();
    }

    /** alpha 0..1 multiplies the colour's own alpha. */
    public void setTextAlpha(float alpha) {
        mTextAlpha = alpha;
        onPaintChanged();
    }

    public void setBackgroundAlpha(float alpha) {
        mBackgroundAlpha = alpha;
    }

    public void setAlign(Layout.Alignment alignment) {
        mAlign = alignment;
    }

    public Layout.Alignment getAlign() {
        return mAlign;
    }

    public void setShadow(boolean enable) {
        mShadow = enable;
        onPaintChanged();
    }

    public void setShaderLayer(ShadowLayer shadowLayer) {
        mShadowLayer = shadowLayer;
        onPaintChanged();
    }

    public void setStyle(TextStyle textStyle) {
        mStyle = textStyle;
        onPaintChanged();
    }

    /** The typeface from the ttf file when it exists, else the default one. */
    public void setFont(String packageName, String ttf) {
        mTypeface = new File(ttf).exists() ? Typeface.createFromFile(ttf) : Typeface.DEFAULT;
        onPaintChanged();
    }

    public String getDefaultFontPackageName() {
        return mDefaultFontPackageName;
    }

    public String getDefaultFontPath() {
        return mDefaultFontPath;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setOperationFocused(boolean focused) {
        mOperationFocused = focused;
    }

    public boolean getOperationFocused() {
        return mOperationFocused;
    }

    public boolean isSupportTextStyle() {
        return false;
    }

    public boolean isSupportShadow() {
        return false;
    }

    public boolean isSupportTextFont() {
        return false;
    }
}
