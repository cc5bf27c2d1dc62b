/*
 * The start: stands in for the camera app's photo editor, the host that loads this plug-in.
 * It creates PluginTextTemplet on a picture, applies the edits that -D properties ask for,
 * draws it, writes a PNG and prints the templet. The plain test run leaves it out; README runs it.
 */
package com.miritix.camera.android.text.templet.montserrat2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Set -Dtext, -Dscale, -Drotate, -Dmove, -DflipH, -DflipV, -Dcolor, -Dalpha, -Dalign, -Dselected,
 * -Dfocused, -Dswitch and -Dout to vary the run; any that is left out keeps the default shown in
 * its line.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Keeps a trailing separator, because font paths are built by appending a relative path to
        // this folder, as the test does.
        String fontDir = new File("stubs/fonts").getAbsolutePath() + File.separator;
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 60, 90));
        // The rect covers the whole bitmap, so here the picture and the canvas are the same area.
        RectF pictureRect = new RectF(0, 0, picture.getWidth(), picture.getHeight());

        PluginTextTemplet templet = new PluginTextTemplet(res, fontDir, pictureRect);
        // Without -Dtext the templet keeps its default text.
        if (System.getProperty("text") != null) {
            templet.setText(System.getProperty("text"));
        }
        // The value is a step that multiplies the current scale and may be clamped to keep font
        // sizes in bounds, so the printed scale can differ from it.
        templet.setScale(Float.parseFloat(System.getProperty("scale", "1")));
        templet.rotate(Float.parseFloat(System.getProperty("rotate", "0")));
        // Needs two numbers split by a comma, e.g. -Dmove=30,-20.
        String[] move = System.getProperty("move", "0,0").split(",");
        templet.move(Float.parseFloat(move[0]), Float.parseFloat(move[1]));
        // Boolean.getBoolean is true only when the property is set to "true", ignoring case, so an
        // absent flag leaves it off.
        templet.setFlipHorizontal(Boolean.getBoolean("flipH"));
        templet.setFlipVertical(Boolean.getBoolean("flipV"));
        if (System.getProperty("color") != null) {
            templet.setColor(Color.parseColor(System.getProperty("color")));
        }
        templet.setTextAlpha(Float.parseFloat(System.getProperty("alpha", "1")));
        if (System.getProperty("align") != null) {
            // valueOf needs the exact enum name, e.g. ALIGN_NORMAL, and throws
            // IllegalArgumentException otherwise.
            templet.setAlign(Layout.Alignment.valueOf(System.getProperty("align")));
        }
        templet.setSelected(Boolean.getBoolean("selected"));
        templet.setOperationFocused(Boolean.getBoolean("focused"));
        if (Boolean.getBoolean("switch")) {
            // Builds a new templet from the edited one; the tests show it takes over the text,
            // scale and rotation and keeps the same rect.
            templet = new PluginTextTemplet(res, fontDir, pictureRect, templet);
        }

        System.out.println("offers font: " + templet.isSupportTextFont() + ", shadow: "
                + templet.isSupportShadow() + ", style: " + templet.isSupportTextStyle());
        templet.draw(new Canvas(picture), pictureRect);
        // The folder of the output path must already exist, or FileOutputStream throws
        // FileNotFoundException.
        File out = new File(System.getProperty("out", "target/templet.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("wrote " + out + "\nrect: " + templet.getValidRect().toShortString()
                + "\nscale: " + templet.getScale() + "\nrotate: " + templet.getRotate()
                + "\ntext: " + templet.getText());
    }
}
