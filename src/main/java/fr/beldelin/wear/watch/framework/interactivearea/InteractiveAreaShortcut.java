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
    private int mType;

    public InteractiveAreaShortcut(Context context, String key, String uiKey, int type) {
        super(context);
        mType = type;
    }

    public void setType(int type) {
        mType = type;
    }

    private String getLabel() {
        return mContext.getResources().getStringArray(R.array.shortcut_labels)[mType];
    }

    public void displayAsText(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawText(getLabel(), x, y, paint);
    }

    public void displayAsTextOnPath(Canvas canvas, Path path, float hOffset, float vOffset, Paint paint) {
        canvas.drawTextOnPath(getLabel(), path, hOffset, vOffset, paint);
    }
}
