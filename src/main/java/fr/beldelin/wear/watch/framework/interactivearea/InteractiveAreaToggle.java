package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;

/**
 * An on/off state that a tap inside the touch area flips. It starts off.
 */
public class InteractiveAreaToggle extends InteractiveArea {
    private boolean mOn;

    public InteractiveAreaToggle(Context context, String key) {
    }

    public boolean get() {
        return mOn;
    }

    /** Flips the state when the tap is inside the touch area; says whether it was. */
    public boolean onTap(float x, float y) {
        if (!isTouched(x, y)) {
            return false;
        }
        mOn = !mOn;
        return true;
    }
}
