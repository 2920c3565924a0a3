package fr.beldelin.wear.watch.framework.bridge;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A battery level from 0 to 100, with the icon that matches it.
 */
public class BridgeBattery extends BridgeData {
    private Bitmap[] mBitmaps = new Bitmap[0];
    private Bitmap[] mScaledBitmaps = mBitmaps;

    public BridgeBattery() {
        setRange(0, 100);
    }

    public void setLevel(int level) {
        setValues(level);
    }

    /** The icons from empty to full; the array is recycled. */
    public void setBitmapArray(TypedArray array) {
        mBitmaps = new Bitmap[array.length()];
        for (int i = 0; i < mBitmaps.length; i++) {
            mBitmaps[i] = ((BitmapDrawable) array.getDrawable(i)).getBitmap();
        }
        array.recycle();
        mScaledBitmaps = mBitmaps;
    }

    /** Sizes the icons for a face drawn at this scale. */
    public void setScale(float scale) {
        mScaledBitmaps = new Bitmap[mBitmaps.length];
        for (int i = 0; i < mBitmaps.length; i++) {
            Bitmap bmp = mBitmaps[i];
            mScaledBitmaps[i] = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale), true);
        }
    }

    /** The icon of the current level, or null while there is no level or no icon. */
    public Bitmap getBitmapBattery() {
        float ratio = getRangeRatio();
        if (ratio < 0 || mScaledBitmaps.length == 0) {
            return null;
        }
        return mScaledBitmaps[Math.round(ratio * (mScaledBitmaps.length - 1))];
    }
}
