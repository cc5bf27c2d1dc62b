/*
 * Renders one text block as a StaticLayout whose width is the text's desired width. It keeps a
 * valid rect of exactly that size, centred on a fixed point. Each setter that changes the text,
 * font, alignment, shadow or scale calls refreshText, which rebuilds the layout and resizes the
 * rect around its current centre. draw rotates and flips around that centre before painting the
 * layout, and outlines the rect with a dashed line when getSelfLineBound is true.
 */
package com.miritix.camera.android.text.templet.montserrat2;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.ShadowLayer;
import com.miritix.camera.android.edit.text.core.SingleTextTemplet;
import com.miritix.camera.android.edit.text.core.TextStyle;
import com.miritix.camera.android.edit.text.utils.Utils;

import java.io.File;

public class Simple1TextTemplet extends SingleTextTemplet {


    /**
     * Rebuilt by refreshText; draw paints it starting from the rect's top-left corner.
     */
    private StaticLayout mTextLayout;

    /**
     * Dashed stroke used for the outline; its colour follows the selection state.
     */
    private Paint mLinePaint;

    /**
     * Zero here, so the rect matches the layout size exactly.
     */
    private float mPadding;

    private Matrix mCacheMatrix;


    public Simple1TextTemplet(Resources res, String path, RectF boundRectF) {
        super(res, path, boundRectF);
    }

    public Simple1TextTemplet(Resources res, String path,
                               RectF boundRectF, ITextTemplet from) {
        super(res, path, boundRectF,from);
    }


    /**
     * Returns the requested scale unchanged, so setScale multiplies the font size by exactly what
     * the caller passed.
     */
    public float ensureScale(float originScale) {
        return originScale;
    }

    public boolean isSupportTextStyle() {
        return true;
    }

    public boolean isSupportShadow() {
        return true;
    }

    public boolean isSupportTextFont() {
        return true;
    }

    public void initBasedProperty(ITextTemplet from) {
        // The paint is created first because setSelected(false) below changes its colour.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        // Dash and gap are both 2dp long, which gives an evenly broken line.
        float dash = dip2px(getPluginResources(),2);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dash, dash}, 0);
        mLinePaint.setColor(Color.parseColor("#7FFFFFFF"));
        mLinePaint.setPathEffect(dashPathEffect);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(getPluginResources(),1));

        mPadding = 0;

        mCacheMatrix = new Matrix();

        // Assigned before setText(null) and the getText() calls below.
        mDefaultString = "A+CAMERA";

        setMaxFontSize(dip2px(getPluginResources(),100));
        setMinFontSize(dip2px(getPluginResources(),7));
        setFontSize(dip2px(getPluginResources(),15));
        setText(null);
        setColor(Color.WHITE);
        setAlign(Layout.Alignment.ALIGN_CENTER);
        setShadow(false);
        setStyle(TextStyle.NORMAL);
        mDefaultFontPackageName = "com.miritix.camera.android.text.font.montserrat-bold";
        mDefaultFontPath = getBaseTypefacePath() + "Montserrat-bold" + File.separator + mDefaultFontPackageName + ".ttf";
        setFont(getDefaultFontPackageName(), getDefaultFontPath());
        setTextAlpha(1);
        setBackgroundAlpha(1);
        setSelected(false);
        setOperationFocused(false);


        setShaderLayer(new ShadowLayer(4,4,4,Color.BLACK));

        // Layout width is the desired width rounded up, so 83.2 becomes 84 and the text breaks
        // only at its own newlines.
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(getText(),mTextPaint));
        mTextLayout = new StaticLayout(getText(),mTextPaint, width,getAlign(), 1.0F, 0.0F, false);
        int height = mTextLayout.getHeight();

        // The rect built during setText and refreshText was centred on whatever mVaildRectF held,
        // so it is centred again here, on the source templet's rect or on the bound rect.
        if(from != null) {

            RectF fromRect = from.getValidRect();
            Utils.countRectF(mVaildRectF,fromRect.centerX(),fromRect.centerY(),width + mPadding * 2,height + mPadding * 2);
            setScale(from.getScale());
            rotate(from.getRotate());
        } else {

            Utils.countRectF(mVaildRectF,mBoundRectF.centerX(),mBoundRectF.centerY(),width + mPadding * 2,height + mPadding * 2);
            setScale(1);
            rotate(0);
        }
    }


    /**
     * Keeps the centre fixed while the width and height change to fit the new layout. It must run
     * after any change to mTextPaint or alignment, or draw paints a stale layout.
     */
    private void refreshText() {
        CharSequence text = getText();
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text,mTextPaint));
        mTextLayout = new StaticLayout(text,mTextPaint, width,getAlign(), 1.0F, 0.0F, false);
        int height = mTextLayout.getHeight();
        Utils.countRectF(mVaildRectF,mVaildRectF.centerX(),mVaildRectF.centerY(),width + mPadding * 2,height + mPadding * 2);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        refreshText();

    }

    @Override
    public float setScale(float scale) {

        float ensureScale = super.setScale(scale);
        // Font size is multiplied by the scale, so 15 at scale 2 is requested as 30; the layout
        // and rect are then rebuilt.
        setFontSize(getFontSize() * ensureScale);
        refreshText();
        return ensureScale;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Highlight the dashed bound line while selected
        mLinePaint.setColor(Color.parseColor(selected ? "#FD3987" : "#7FFFFFFF"));
    }



    @Override
    public void setAlign(Layout.Alignment alignment) {
        super.setAlign(alignment);
        refreshText();
    }

    @Override
    public void setFont(String packageName, String ttf) {
        super.setFont(packageName, ttf);
        refreshText();
    }

    @Override
    public void setShadow(boolean enable) {
        super.setShadow(enable);
        refreshText();
    }

    @Override
    public void setStyle(TextStyle textStyle) {
        super.setStyle(textStyle);

    }




    @Override
    public void draw(Canvas canvas, RectF canvasRectF) {

        int saveCount = canvas.save();
        float textRotate = getRotate();

        canvas.rotate(textRotate,mVaildRectF.centerX(),mVaildRectF.centerY());
        mCacheMatrix.reset();
        mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1,isFlipVertical() ? -1 : 1,mVaildRectF.centerX(),mVaildRectF.centerY());
        canvas.concat(mCacheMatrix);
        // After the rotation and flip, this moves the origin to the rect's top-left corner, where
        // StaticLayout.draw starts painting.
        canvas.translate(mVaildRectF.left + mPadding,mVaildRectF.top + mPadding);
        mTextLayout.draw(canvas);
        canvas.restoreToCount(saveCount);
        // The outline is drawn after the restore, so it stays axis-aligned even when the text is
        // rotated or flipped.
        if (getSelfLineBound()) {
            canvas.drawRect(mVaildRectF, mLinePaint);
        }

    }

    @Override
    public void move(float newLeft, float newTop) {
        super.move(newLeft, newTop);
    }
}
