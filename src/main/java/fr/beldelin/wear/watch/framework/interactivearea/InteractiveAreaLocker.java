/*
 * Draws the inherited toggle state as a lock icon centred on the area's position: closed when on,
 * open when off.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fr.beldelin.wear.watch.framework.R;

/**
 * A lock that a tap flips; on means locked. It shows the icon of its state.
 */
public class InteractiveAreaLocker extends InteractiveAreaToggle {
    private final Bitmap mClosedBitmap, mOpenBitmap;

    public InteractiveAreaLocker(Context context, String key) {
        super(context, key);
        // Both icons are decoded once here, so display only picks one.
        mClosedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.locker_closed);
        mOpenBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.locker_open);
    }

    public void display(Canvas canvas, Paint paint) {
        Bitmap bmp = get() ? mClosedBitmap : mOpenBitmap;
        // The drawn size is the bitmap size times layout scale times icon factor: 48 px at scale
        // 1.5 and factor 0.5 gives 36 px, a half of 18.
        float halfWidth = bmp.getWidth() * mScale * mIconFactor / 2f;
        float halfHeight = bmp.getHeight() * mScale * mIconFactor / 2f;
        canvas.drawBitmap(bmp, null, new RectF(mX - halfWidth, mY - halfHeight, mX + halfWidth, mY + halfHeight), paint);
    }
}
