package fr.beldelin.wear.watch.framework.bridge;

import android.graphics.Bitmap;

/**
 * A widget's data as the host hands it in: the values its text shows, an icon, and the range
 * that the first value moves in.
 */
public class BridgeData {
    private Object[] mValues;
    private Bitmap mIcon;
    private float mMin, mMax;

    /** No values means that there is no data yet. */
    public void setValues(Object... values) {
        mValues = values.length == 0 ? null : values;
    }

    public Object[] getValues() {
        return mValues;
    }

    public void setIcon(Bitmap icon) {
        mIcon = icon;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public void setRange(float min, float max) {
        mMin = min;
        mMax = max;
    }

    /** Where the first value stands in the range, from 0 to 1; -1 without a value or a range. */
    public float getRangeRatio() {
        if (mValues == null || mMax <= mMin) {
            return -1;
        }
        return (((Number) mValues[0]).floatValue() - mMin) / (mMax - mMin);
    }
}
