/*
 * A test canvas that draws into its own square ARGB_8888 bitmap. Tests can read pixels back and
 * also see every string passed to drawText or drawTextOnPath, in call order, duplicates kept.
 */
package fr.beldelin.wear.watch.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/** A canvas over a square bitmap that also keeps the texts drawn on it. */
public class TextCanvas extends Canvas {
    public final List<String> texts = new ArrayList<>();
    public final Bitmap bitmap;

    public TextCanvas(int size) {
        this(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    /**
     * This constructor is private so that the bitmap handed to Canvas is the same one kept for
     * pixel reads.
     */
    private TextCanvas(Bitmap bitmap) {
        super(bitmap);
        this.bitmap = bitmap;
    }

    public int pixel(float x, float y) {
        // Coordinates are truncated to whole pixels. A point outside the bitmap makes getPixel
        // throw.
        return bitmap.getPixel((int) x, (int) y);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        super.drawText(text, x, y, paint);
    }

    @Override
    public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        texts.add(text);
        super.drawTextOnPath(text, path, hOffset, vOffset, paint);
    }
}
