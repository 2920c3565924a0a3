package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.WidgetFormatter;
import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeData;

/**
 * A widget of a type (1 and 18 are batteries) showing the data that the host hands in: its icon,
 * its text and its range as a line. Offsets are in layout units from the widget's position.
 */
public class InteractiveAreaWidget extends InteractiveArea {
    private static final String NO_VALUE = "--";

    private int mType;
    private BridgeData mData;
    private float mRangeSize;
    private boolean mRangeAsLine;
    private float mTextX, mTextY, mTextYUnderIcon;
    private float mIconX, mIconY, mTextXUnderIcon, mIconSize;
    private float mRangeX, mRangeY;

    public InteractiveAreaWidget(Context context, IInteractiveAreaUser parent, String key, int type, PathGiver pathGiver) {
        mType = type;
        mData = newData(type);
    }

    private static BridgeData newData(int type) {
        return type == 1 || type == 18 ? new BridgeBattery() : new BridgeData();
    }

    public BridgeData getBridgeData() {
        return mData;
    }

    /** A new type starts with no data. */
    public void setType(int type) {
        if (type != mType) {
            mType = type;
            mData = newData(type);
        }
    }

    @Override
    public void setAreaParameters(float x, float y, float scale, float touchSize, float iconFactor) {
        super.setAreaParameters(x, y, scale, touchSize, iconFactor);
        if (mData instanceof BridgeBattery) {
            ((BridgeBattery) mData).setScale(scale);
        }
    }

    public void setAreaParameters(float x, float y, float scale, float touchSize, float iconFactor, float fullPictureSize, float rangeSize) {
        setAreaParameters(x, y, scale, touchSize, iconFactor);
        mRangeSize = rangeSize;
    }

    public void setRangeAsLine() {
        mRangeAsLine = true;
    }

    /** The text's offset, and its y offset when an icon is drawn above it. */
    public void setTextDisplayOffset(float x, float y, float yUnderIcon) {
        mTextX = x;
        mTextY = y;
        mTextYUnderIcon = yUnderIcon;
    }

    /** The icon's centre and size, and the text's x offset when the icon is drawn. */
    public void setIconDisplayOffset(float x, float y, float textXUnderIcon, float size) {
        mIconX = x;
        mIconY = y;
        mTextXUnderIcon = textXUnderIcon;
        mIconSize = size;
    }

    /** The centre of the range line, whose length is the range size. */
    public void setRangeLineDisplayOffset(float x, float y) {
        mRangeX = x;
        mRangeY = y;
    }

    public String getAsText(WidgetFormatter formatter) {
        Object[] values = mData.getValues();
        return values == null ? NO_VALUE : formatter.format(mType, values);
    }

    /** Draws the text; the icon and the range line too when full is set. */
    public void display(Canvas canvas, WidgetFormatter formatter, boolean full, Paint textPaint, Paint iconPaint, Paint rangePaint, Paint rangeFilledPaint) {
        Bitmap icon = full ? mData.getIcon() : null;
        String text = getAsText(formatter);
        if (icon != null) {
            float half = mIconSize * mScale / 2f;
            float x = mX + mIconX * mScale;
            float y = mY + mIconY * mScale;
            canvas.drawBitmap(icon, null, new RectF(x - half, y - half, x + half, y + half), iconPaint);
            canvas.drawText(text, mX + mTextXUnderIcon * mScale, mY + mTextYUnderIcon * mScale, textPaint);
        } else {
            canvas.drawText(text, mX + mTextX * mScale, mY + mTextY * mScale, textPaint);
        }

        float ratio = mData.getRangeRatio();
        if (full && mRangeAsLine && ratio >= 0) {
            float left = mX + (mRangeX - mRangeSize / 2f) * mScale;
            float y = mY + mRangeY * mScale;
            canvas.drawLine(left, y, left + mRangeSize * mScale, y, rangePaint);
            canvas.drawLine(left, y, left + ratio * mRangeSize * mScale, y, rangeFilledPaint);
        }
    }
}
