package fr.beldelin.wear.watch.framework.interactivearea;

/**
 * A place on the face, in pixels, that shows something and can be touched: its touch area is the
 * touch size, in layout units, around its position.
 */
public abstract class InteractiveArea {
    protected float mX, mY, mScale, mTouchSize, mIconFactor;

    /** The position in pixels, the layout's scale, the touch size and the icons' size factor. */
    public void setAreaParameters(float x, float y, float scale, float touchSize, float iconFactor) {
        mX = x;
        mY = y;
        mScale = scale;
        mTouchSize = touchSize;
        mIconFactor = iconFactor;
    }

    public boolean isTouched(float x, float y) {
        float size = mTouchSize * mScale;
        return Math.abs(x - mX) <= size && Math.abs(y - mY) <= size;
    }
}
