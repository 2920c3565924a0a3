/*
 * Draws a shortcut type's label, taken by index from the shortcut_labels array, either at a point
 * or along a path.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.beldelin.wear.watch.framework.R;

/**
 * A shortcut; it shows the label of its type.
 */
public class InteractiveAreaShortcut extends InteractiveArea {
    private final String[] mLabels;
    private int mType;

    public InteractiveAreaShortcut(Context context, String key, String uiKey, int type) {
        // The labels are read once; mType indexes this array, so any type set must stay below its
        // length.
        mLabels = context.getResources().getStringArray(R.array.shortcut_labels);
        mType = type;
    }

    public void setType(int type) {
        mType = type;
    }

    public void displayAsText(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawText(mLabels[mType], x, y, paint);
    }

    public void displayAsTextOnPath(Canvas canvas, Path path, float hOffset, float vOffset, Paint paint) {
        canvas.drawTextOnPath(mLabels[mType], path, hOffset, vOffset, paint);
    }
}
