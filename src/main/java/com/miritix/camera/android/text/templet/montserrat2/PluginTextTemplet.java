/*
 * Lays out two child text templets stacked vertically, with a solid white bar under the lower one,
 * and treats them as one group that can be moved, rotated and flipped. initBasedProperty creates
 * the children. countValidRect sizes the group rect around a centre point and writes each child's
 * position and the bar's position from that rect. Each override that can change text size re-runs
 * it around the group's current centre. draw applies the group rotation and flip once, then has
 * each child and the bar paint into that transformed canvas.
 */
package com.miritix.camera.android.text.templet.montserrat2;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;

import com.miritix.camera.android.edit.text.core.GroupTextTemplet;
import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.ShadowLayer;
import com.miritix.camera.android.edit.text.core.TextStyle;
import com.miritix.camera.android.edit.text.utils.Utils;

import java.util.ArrayList;

public class PluginTextTemplet extends GroupTextTemplet {



    /**
     * Bounds of the white bar under the lower text. It is private to this class, so only
     * countValidRect and move reposition it.
     */
    private RectF mBottomLineRect;

    private Paint mLinePaint;

    /**
     * Inset added on every side of the group rect around the stacked content.
     */
    private float mPadding;

    /**
     * Reused in draw for the flip transform, so no Matrix is allocated on each frame.
     */
    private Matrix mCacheMatrix;

    public PluginTextTemplet(Resources res, String path, RectF boundRectF) {
        super(res, path,boundRectF);
    }

    public PluginTextTemplet(Resources res, String path,
                                    RectF boundRectF,ITextTemplet from) {
        super(res, path,boundRectF,from);
    }

    /**
     * The children must be added before the setShadow, setFont and setScale calls below, because
     * those overrides read entries 0 and 1 of mChildTextTemplet directly.
     */
    public void initBasedProperty(ITextTemplet from) {

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
        mLinePaint.setColor(Color.WHITE);

        mChildTextTemplet = new ArrayList<>();
        mBottomLineRect = new RectF();

        mPadding = dip2px(getPluginResources(),10);
        mCacheMatrix = new Matrix();

        mDefaultString = "天空之城";

        ITextTemplet topTextTemplet;
        ITextTemplet bottomTextTemplet;

        RectF fromValidRect;

        // When copying an existing templet, the children and the group are centred on its valid
        // rect; otherwise they are centred on the bound rect.
        if (from != null) {
            fromValidRect = from.getValidRect();
        } else {
            fromValidRect = mBoundRectF;
        }

        topTextTemplet = new SimpleTextTemplet(getPluginResources(),getBaseTypefacePath(),fromValidRect);

        bottomTextTemplet = new Simple1TextTemplet(getPluginResources(),getBaseTypefacePath(),fromValidRect);
        addTextTemplet(topTextTemplet);
        addTextTemplet(bottomTextTemplet);


        RectF topRect = topTextTemplet.getValidRect();
        RectF bottomRect = bottomTextTemplet.getValidRect();

        // Positions the group once from the children's initial sizes; later setters repeat this
        // around the group's own centre.
        countValidRect(fromValidRect.centerX(),fromValidRect.centerY(),topRect,bottomRect);

        setMaxFontSize(dip2px(getPluginResources(),100));
        setMinFontSize(dip2px(getPluginResources(),7));
        setFontSize(dip2px(getPluginResources(),24));
        setColor(Color.WHITE);
        setAlign(Layout.Alignment.ALIGN_CENTER);
        setShadow(false);
        setStyle(TextStyle.NORMAL);
        mDefaultFontPackageName = "default";
        mDefaultFontPath = "default";
        setFont(getDefaultFontPackageName(), getDefaultFontPath());
        setTextAlpha(1);
        setBackgroundAlpha(1);
        setSelected(false);
        setOperationFocused(false);

        setShaderLayer(new ShadowLayer(4,4,4,Color.BLACK));

        // A copy keeps the source's text, scale and rotation; a new templet starts from
        // setText(null), scale 1 and no rotation.
        if(from != null) {
            applyText(from);
            setScale(from.getScale());
            rotate(from.getRotate());
        } else {
            setText(null);

            setScale(1);
            rotate(0);
        }
    }


    /**
     * Centres the group rect on (centerX, centerY) and writes new coordinates into topRect,
     * bottomRect and mBottomLineRect. Width is the widest of the two texts and the bar. Height is
     * both text heights plus the text gap, the bar height and the bar gap, with padding added on
     * all sides. Example, taking the dip2px results as 12, 2, 3, 4 and 10 at scale 1: texts of
     * 100x40 and 60x20 give content of 100x69 and a group of 120x89. The top text then sits at
     * left+10, top+10, the lower text at left+30, 4 below it, and the bar at left+54, 3 below
     * that.
     */
    private void countValidRect(float centerX,float centerY,RectF topRect,RectF bottomRect) {

        float topTextWidth = topRect.width();
        float topTextHeight = topRect.height();

        float bottomTextWidth = bottomRect.width();
        float bottomTextHeight = bottomRect.height();

        // The bar size and its gap follow the current scale; the text gap and the padding do not.
        float lineWidth = dip2px(getPluginResources(),12) * getScale();
        float lineHeight = dip2px(getPluginResources(),2) * getScale();
        float lineMargin = dip2px(getPluginResources(),3) * getScale();

        float maxWidth = Math.max(lineWidth,Math.max(topTextWidth, bottomTextWidth));
        float topBottomMargin = dip2px(getPluginResources(),4);
        float maxHeight = topTextHeight + bottomTextHeight + topBottomMargin + lineHeight  + lineMargin;


        Utils.countRectF(mVaildRectF,centerX,centerY,maxWidth + mPadding * 2,maxHeight + mPadding * 2);
        topRect.left = mVaildRectF.left + (mVaildRectF.width() - topTextWidth)/2;
        // Content is centred vertically, offset (group height - content height)/2 from the top,
        // which equals mPadding.
        topRect.top = mVaildRectF.top + (mVaildRectF.height() - maxHeight)/2;
        topRect.right = topRect.left + topTextWidth;
        topRect.bottom = topRect.top + topTextHeight;


        bottomRect.left = mVaildRectF.left + (mVaildRectF.width() - bottomTextWidth)/2;
        bottomRect.top = topRect.bottom + topBottomMargin;
        bottomRect.right = bottomRect.left + bottomTextWidth;
        bottomRect.bottom = bottomRect.top + bottomTextHeight;



        mBottomLineRect.left = mVaildRectF.left + (mVaildRectF.width() - lineWidth)/2;
        mBottomLineRect.top = bottomRect.bottom + lineMargin;
        mBottomLineRect.right = mBottomLineRect.left + lineWidth;
        mBottomLineRect.bottom = mBottomLineRect.top + lineHeight;


    }



    @Override
    public void setText(String text) {
        super.setText(text);

        // Recomputes only when both children exist; with any other count the layout is left as it
        // was.
        if (mChildTextTemplet.size() == 2) {
            RectF topRect = mChildTextTemplet.get(0).getValidRect();
            RectF bottomRect = mChildTextTemplet.get(1).getValidRect();

            countValidRect(mVaildRectF.centerX(),mVaildRectF.centerY(),topRect,bottomRect);
        }

    }

    @Override
    public float setScale(float scale) {

        // Font size is multiplied by the scale that super returns, and then the stack is re-laid
        // out around the unchanged centre.
        float ensureScale = super.setScale(scale);
        setFontSize(getFontSize() * ensureScale);


        RectF topRect = mChildTextTemplet.get(0).getValidRect();
        RectF bottomRect = mChildTextTemplet.get(1).getValidRect();
        countValidRect(mVaildRectF.centerX(),mVaildRectF.centerY(),topRect,bottomRect);

        return ensureScale;
    }

    @Override
    public void setAlign(Layout.Alignment alignment) {
        super.setAlign(alignment);
    }

    @Override
    public void setFont(String packageName, String ttf) {
        super.setFont(packageName,ttf);


        RectF topRect = mChildTextTemplet.get(0).getValidRect();
        RectF bottomRect = mChildTextTemplet.get(1).getValidRect();
        countValidRect(mVaildRectF.centerX(),mVaildRectF.centerY(),topRect,bottomRect);
    }

    @Override
    public void setShadow(boolean enable) {
        super.setShadow(enable);

        RectF topRect = mChildTextTemplet.get(0).getValidRect();
        RectF bottomRect = mChildTextTemplet.get(1).getValidRect();

        countValidRect(mVaildRectF.centerX(),mVaildRectF.centerY(),topRect,bottomRect);
    }

    @Override
    public void move(float dx, float dy) {
        // super moves the rest of the group, but the bar rect is private here, so it is shifted by
        // the same delta; otherwise the bar would stay behind.
        super.move(dx,dy);
        mBottomLineRect.offset(dx,dy);
    }

    public void draw(Canvas canvas, RectF canvasRectF) {

        int saveCount = canvas.save();

        // Clips to canvasRectF only when not operation-focused, so a focused group may draw
        // outside that rect.
        if (!getOperationFocused()) {
            canvas.clipRect(canvasRectF);
        }

        float textRotate = getRotate();

        // Rotation and flip both pivot on the group centre, so the children and the bar turn and
        // mirror as one unit.
        canvas.rotate(textRotate,mVaildRectF.centerX(),mVaildRectF.centerY());
        mCacheMatrix.reset();
        // A scale of -1 about the centre mirrors along that axis; 1 leaves it unchanged.
        mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1,isFlipVertical() ? -1 : 1,mVaildRectF.centerX(),mVaildRectF.centerY());
        canvas.concat(mCacheMatrix);

        for (ITextTemplet textTemplet : mChildTextTemplet) {
            textTemplet.draw(canvas,getValidRect());
        }
        canvas.drawRect(mBottomLineRect, mLinePaint);
        // Restoring to saveCount undoes the clip, rotation and flip for later drawing on this
        // canvas.
        canvas.restoreToCount(saveCount);

    }
}
