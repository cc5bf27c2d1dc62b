/*
 * Robolectric tests drive PluginTextTemplet as the editor would, on a 300x300 picture that sits at
 * (50,50) inside a 400x400 canvas. They check its two parts, their font sizes and positions, and
 * the pixels that are actually drawn. The parts are read by reflection from GroupTextTemplet's
 * child list: the first is the three-line SimpleTextTemplet and the second the one-line
 * Simple1TextTemplet. Each drawing goes to a new bitmap, and ink and strongest scan it, so the
 * assertions measure what is rendered and not only the templet's own rects. JUnit makes a new
 * instance for each test, so every test starts from a fresh templet.
 */
package com.miritix.camera.android.text.templet.montserrat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.miritix.camera.android.edit.text.core.GroupTextTemplet;
import com.miritix.camera.android.edit.text.core.ITextTemplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTextTempletTest {

    private static final String FONT_DIR = new File("stubs/fonts").getAbsolutePath() + File.separator;

    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    /**
     * Sizes are given in dp and multiplied by Robolectric's density, so the expectations hold at
     * whatever density it reports.
     */
    private final float dp = res.getDisplayMetrics().density;
    // The picture lies inside a larger canvas, as in the editor's view.
    private final RectF picture = new RectF(50, 50, 350, 350);
    private final PluginTextTemplet templet = new PluginTextTemplet(res, FONT_DIR, picture);

    @Test
    public void placesLinesBrandAndBarCentredInThePicture() throws Exception {
        SimpleTextTemplet top = (SimpleTextTemplet) part(0);
        Simple1TextTemplet bottom = (Simple1TextTemplet) part(1);
        assertEquals("NEVER\nRUN BACK\nTO WHATEVER", top.getText());
        assertEquals("A+CAMERA", bottom.getText());
        assertEquals(24 * dp, top.getFontSize(), 0.01);
        assertEquals(15 * dp, bottom.getFontSize(), 0.01);
        // The picture's centre is (50+350)/2 = 200 on both axes, so the whole block starts centred
        // in the picture.
        assertEquals(200, templet.getValidRect().centerX(), 0.01);
        assertEquals(200, templet.getValidRect().centerY(), 0.01);
        assertEquals(200, top.getValidRect().centerX(), 0.01);
        assertEquals(200, bottom.getValidRect().centerX(), 0.01);
        assertTrue(top.getValidRect().bottom < bottom.getValidRect().top);

        Bitmap drawing = draw(templet);
        Rect all = ink(drawing, new RectF(0, 0, 400, 400));
        assertTrue(templet.getValidRect().contains(new RectF(all)));
        // The top part holds three lines, so the top third of its rect contains only the first
        // line.
        Rect firstLine = ink(drawing, band(top.getValidRect().top, top.getValidRect().height() / 3));
        assertEquals(200, firstLine.exactCenterX(), 2);
        // Nothing but the bar is drawn in the 100 px below the bottom part, so this ink is the bar
        // alone.
        Rect bar = ink(drawing, band(bottom.getValidRect().bottom, 100));
        assertEquals(12 * dp, bar.width(), 0);
        assertEquals(200, bar.exactCenterX(), 0.01);
        assertEquals(Color.WHITE, strongest(drawing, new RectF(bar)));
    }

    @Test
    public void textGoesToBothPartsAroundTheSameCentreAndEmptyBringsDefaultsBack() throws Exception {
        // Copied, because getValidRect can return the templet's own rect, which later edits change
        // in place.
        RectF before = new RectF(templet.getValidRect());
        templet.setText("HELLO");
        assertEquals("HELLO", part(0).getText());
        assertEquals("HELLO", part(1).getText());
        // A single short line gives a shorter block, and the block is laid out again around the
        // same centre.
        assertTrue(templet.getValidRect().height() < before.height());
        assertEquals(before.centerX(), templet.getValidRect().centerX(), 0.01);
        assertEquals(before.centerY(), templet.getValidRect().centerY(), 0.01);
        assertTrue(part(0).getValidRect().bottom < part(1).getValidRect().top);
        // Both null and "" count as no text: the defaults come back, and the rect returns exactly
        // to its first value.
        for (String empty : new String[]{null, ""}) {
            templet.setText(empty);
            assertEquals("NEVER\nRUN BACK\nTO WHATEVER", part(0).getText());
            assertEquals("A+CAMERA", part(1).getText());
            assertEquals(before, templet.getValidRect());
        }
    }

    @Test
    public void scaleStepMultipliesSizesWithinTheFontBounds() throws Exception {
        float topWidth = part(0).getValidRect().width();
        // setScale returns the step it applied; a step of 2 takes the top part from 24dp to 48dp
        // and the bottom part from 15dp to 30dp.
        assertEquals(2, templet.setScale(2), 1e-5);
        assertEquals(48 * dp, ((SimpleTextTemplet) part(0)).getFontSize(), 0.01);
        assertEquals(30 * dp, ((Simple1TextTemplet) part(1)).getFontSize(), 0.01);
        // A 3% margin allows for measured text width not scaling exactly with font size.
        assertEquals(topWidth * 2, part(0).getValidRect().width(), topWidth * 0.03);
        // The bar scales with the text, from 12dp to 24dp.
        assertEquals(24 * dp, ink(draw(templet), band(part(1).getValidRect().bottom, 100)).width(), 0);

        // The top part is at 48dp, so a step of 10 would give 480dp. It is clamped to the 100dp
        // maximum, so the step is 100/48 and the total scale is 2 × 100/48 = 100/24.
        assertEquals(100 / 48f, templet.setScale(10), 1e-5);
        assertEquals(100 / 24f, templet.getScale(), 1e-4);
        assertEquals(100 * dp, ((SimpleTextTemplet) part(0)).getFontSize(), 0.01);
        // A step of 0.01 from 100dp would give 1dp, below the 7dp minimum, so the step becomes
        // 7/100 and the total scale becomes 100/24 × 7/100 = 7/24.
        assertEquals(7 / 100f, templet.setScale(0.01f), 1e-5);
        assertEquals(7 / 24f, templet.getScale(), 1e-4);
        assertEquals(7 * dp, ((SimpleTextTemplet) part(0)).getFontSize(), 0.01);
    }

    @Test
    public void moveTakesPartsAndBarAlong() throws Exception {
        RectF top = new RectF(part(0).getValidRect());
        Rect before = ink(draw(templet), picture);
        templet.move(30, -20);
        top.offset(30, -20);
        assertEquals(top, part(0).getValidRect());
        assertEquals(230, templet.getValidRect().centerX(), 0.01);
        assertEquals(230, part(1).getValidRect().centerX(), 0.01);
        before.offset(30, -20);
        // The drawn pixels, bar included, move by exactly the same offset as the rects.
        assertEquals(before, ink(draw(templet), picture));
    }

    @Test
    public void rotateAndFlipsTurnTheDrawingAboutItsCentre() throws Exception {
        Rect plain = ink(draw(templet), picture);
        templet.rotate(45);
        // Rotations add up: two turns of 45 give 90.
        templet.rotate(45);
        assertEquals(90, templet.getRotate(), 0);
        Rect turned = ink(draw(templet), picture);
        // A quarter turn swaps the ink's width and height, within 2 px.
        assertEquals(plain.width(), turned.height(), 2);
        assertEquals(plain.height(), turned.width(), 2);
        assertTrue(turned.exactCenterX() < 200); // the bar, below the text, turns to its left

        templet.rotate(-90);
        templet.setFlipVertical(true);
        // A vertical flip mirrors about y = 200, so a pixel at row y moves to 400 − y, and the
        // flipped top is 400 minus the old bottom.
        assertEquals(400 - plain.bottom, ink(draw(templet), picture).top, 1);
        templet.setFlipVertical(false);
        // A centred line is symmetric about x = 200 and would look the same after a horizontal
        // flip, so left alignment makes the flip measurable.
        templet.setAlign(Layout.Alignment.ALIGN_NORMAL);
        RectF firstLine = band(part(0).getValidRect().top, 20 * dp);
        Rect normal = ink(draw(templet), firstLine);
        templet.setFlipHorizontal(true);
        // Mirroring about x = 200 turns the old left edge into the new right edge at 400 − left.
        assertEquals(400 - normal.left, ink(draw(templet), firstLine).right, 1);
    }

    @Test
    public void colourAlphaAndAlignReachBothPartsAndFeaturesStayUnoffered() throws Exception {
        // Measured before any edit, to compare against the left-aligned line later.
        Rect centred = ink(draw(templet), band(part(0).getValidRect().top, 20 * dp));
        templet.setColor(Color.RED);
        templet.setTextAlpha(0.5f);
        templet.setAlign(Layout.Alignment.ALIGN_NORMAL);
        Bitmap drawing = draw(templet);
        for (int i = 0; i < 2; i++) {
            // For each part, the most opaque pixel in its rect must be red, with alpha 255 × 0.5 ≈
            // 128.
            int pixel = strongest(drawing, part(i).getValidRect());
            assertEquals(0xFF0000, pixel & 0xFFFFFF);
            assertEquals(128, Color.alpha(pixel), 1);
        }
        Rect left = ink(drawing, band(part(0).getValidRect().top, 20 * dp));
        assertEquals(part(0).getValidRect().left, left.left, 3);
        // The centred line started at least 10dp further right than the left-aligned one.
        assertTrue(centred.left > left.left + 10 * dp);

        // The templet offers no choice of font, shadow or style.
        assertTrue(!templet.isSupportTextFont() && !templet.isSupportShadow() && !templet.isSupportTextStyle());
    }

    @Test
    public void partsUseTheFontFromTheFontFolderElseTheDefaultTypeface() throws Exception {
        String text = "NEVER\nRUN BACK\nTO WHATEVER";
        String font = FONT_DIR + "Montserrat-bold/com.miritix.camera.android.text.font.montserrat-bold.ttf";
        float withFont = width(text, Typeface.createFromFile(font));
        float without = width(text, Typeface.DEFAULT);
        // The two typefaces must differ by more than 1 px in width, or the next check could not
        // tell which one the part used.
        assertNotEquals(withFont, without, 1);
        assertEquals(withFont, part(0).getValidRect().width(), 0);
        // A folder that holds no fonts makes the part fall back to Typeface.DEFAULT.
        PluginTextTemplet missing = new PluginTextTemplet(res, "/nowhere/", picture);
        assertEquals(without, parts(missing).get(0).getValidRect().width(), 0);
    }

    @Test
    public void focusedPartsDrawTheirBoundPinkWhileSelectedAndGoUnclipped() throws Exception {
        // A 2 px band across the top edge of the top part's rect.
        RectF edge = band(part(0).getValidRect().top - 1, 2);
        edge.inset(4, 0);
        assertNull(ink(draw(templet), edge));
        templet.setOperationFocused(true);
        // When the templet is focused but not selected, the edge is drawn in white at no more than
        // half opacity.
        int faint = strongest(draw(templet), edge);
        assertEquals(0xFFFFFF, faint & 0xFFFFFF);
        assertTrue(Color.alpha(faint) <= 0x7F);
        templet.setSelected(true);
        // Selecting it turns the edge pink.
        assertEquals(0xFD3987, strongest(draw(templet), edge) & 0xFFFFFF);

        // Moving left by 130 takes the centre from x = 200 to x = 70, so the block reaches past
        // the picture's left edge at x = 50.
        templet.move(-130, 0);
        RectF outside = new RectF(0, 0, 50, 400);
        // While the templet is focused, it draws outside the picture.
        assertNotNull(ink(draw(templet), outside));
        templet.setOperationFocused(false);
        // Once the templet is unfocused, the drawing is clipped to the picture again and nothing
        // shows left of x = 50.
        assertNull(ink(draw(templet), outside));
    }

    @Test
    public void switchingTakesTextScaleAndRotationCentredWhereFromWas() throws Exception {
        // A templet built from an unedited one gets the default texts.
        PluginTextTemplet fromUnedited = new PluginTextTemplet(res, FONT_DIR, picture, templet);
        assertEquals("NEVER\nRUN BACK\nTO WHATEVER", parts(fromUnedited).get(0).getText());
        assertEquals("A+CAMERA", parts(fromUnedited).get(1).getText());
        templet.setText("HELLO");
        templet.setScale(2);
        templet.rotate(30);
        templet.move(20, 10);
        PluginTextTemplet next = new PluginTextTemplet(res, FONT_DIR, picture, templet);
        assertEquals("HELLO", parts(next).get(0).getText());
        assertEquals("HELLO", parts(next).get(1).getText());
        assertEquals(2, next.getScale(), 1e-5);
        assertEquals(30, next.getRotate(), 0);
        // The move is not replayed as an offset, yet the new rect matches, so the new templet is
        // centred where the old one was.
        assertEquals(templet.getValidRect(), next.getValidRect());
    }

    @Test
    public void labelAndLogoResolveThroughThePluginResources() {
        // Robolectric runs as the plug-in's own package, so R ids resolve against its resources.
        assertEquals("com.miritix.camera.android.text.templet.montserrat2", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("Montserrat 2", res.getString(R.string.app_name));
        assertEquals("Montserrat 2", res.getString(R.string.text_templet_logo));
        assertNotNull(res.getDrawable(R.drawable.logo, null));
    }

    private ITextTemplet part(int index) throws Exception {
        return parts(templet).get(index);
    }

    @SuppressWarnings("unchecked")
    private static List<ITextTemplet> parts(PluginTextTemplet templet) throws Exception {
        // The field name must match GroupTextTemplet's child list exactly; setAccessible lets the
        // test read the protected field from outside the package.
        Field children = GroupTextTemplet.class.getDeclaredField("mChildTextTemplet");
        children.setAccessible(true);
        return (List<ITextTemplet>) children.get(templet);
    }

    /**
     * Measures the same way the test expects the top part to: at 24dp, rounded up to a whole
     * pixel.
     */
    private float width(String text, Typeface typeface) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(24 * dp);
        paint.setTypeface(typeface);
        return (float) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
    }

    private Bitmap draw(PluginTextTemplet templet) {
        Bitmap canvas = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The canvas rect passed in is the picture, not the whole bitmap, as in the editor.
        templet.draw(new Canvas(canvas), picture);
        return canvas;
    }

    private static RectF band(float top, float height) {
        return new RectF(0, top, 400, top + height);
    }

    /** The bounds of the painted pixels inside area, or null when none is painted. */
    private static Rect ink(Bitmap drawing, RectF area) {
        Rect found = null;
        // The scan is clamped to the 400x400 bitmap, so an area that reaches beyond it, such as
        // the negative-top band near the top edge, stays in range.
        for (int y = Math.max(0, (int) area.top); y < Math.min(400, area.bottom); y++) {
            for (int x = Math.max(0, (int) area.left); x < Math.min(400, area.right); x++) {
                if (Color.alpha(drawing.getPixel(x, y)) > 0) {
                    if (found == null) {
                        // null means nothing is painted; the first painted pixel seeds a 1x1 rect,
                        // and every later one widens it.
                        found = new Rect(x, y, x + 1, y + 1);
                    }
                    found.union(x, y, x + 1, y + 1);
                }
            }
        }
        return found;
    }

    /** The most opaque pixel inside area. */
    private static int strongest(Bitmap drawing, RectF area) {
        // Starting from 0 means an area with no ink returns 0. Pixels are scanned row by row, and
        // because the comparison is strictly greater, a tie keeps the first pixel found.
        int best = 0;
        for (int y = Math.max(0, (int) area.top); y < Math.min(400, area.bottom); y++) {
            for (int x = Math.max(0, (int) area.left); x < Math.min(400, area.right); x++) {
                int pixel = drawing.getPixel(x, y);
                best = Color.alpha(pixel) > Color.alpha(best) ? pixel : best;
            }
        }
        return best;
    }
}
