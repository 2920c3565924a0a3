package fr.beldelin.wear.watch.framework;

import android.content.Context;
import android.graphics.Canvas;

import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The face's painter as a host sees it. A host (the watch engine, or the phone's preview) sets the
 * surface, the screen's low-bit ambient and the ambient mode, applies settings texts, marks the data
 * ready and draws at a given time; the subclass draws.
 */
public abstract class AbstractWatchFacePainter {
    protected final Context mContext;
    protected final BridgeConfig mConfig;
    protected final boolean mIsWidget;

    protected int mWidth, mHeight;
    protected float mScale;
    protected boolean mIsRound;
    protected boolean mLowBitAmbient;
    protected int mAmbientColor;

    protected final WidgetFormatter mWidgetFormatter = new WidgetFormatter();
    protected final WatchTime mTime = new WatchTime();
    protected final AtomicBoolean mDataReady = new AtomicBoolean(false);

    private boolean mAmbient;

    protected AbstractWatchFacePainter(Context context, BridgeConfig config, boolean isWidget) {
        mContext = context;
        mConfig = config;
        mIsWidget = isWidget;
    }

    /** The factor from the painter's layout units to pixels, read once mWidth and mHeight are set. */
    protected abstract float getScale();

    /** Rescales everything to mWidth, mHeight and mScale. */
    public abstract void changeSurface();

    protected abstract void drawNow(Canvas canvas);

    public abstract void updateForAmbientMode(boolean isInAmbientMode);

    public abstract void needGenerateBackgroundAmbient();

    public abstract void needGenerateBackgroundInteractive();

    public void setRound(boolean isRound) {
        mIsRound = isRound;
    }

    /** Takes a setting's new value; says whether the painter used it. */
    public boolean updateUiForKey(final IInteractiveAreaUser parent, final String key, final int newInt) {
        return false;
    }

    public boolean isInAmbientMode() {
        return mAmbient;
    }

    // ################################## DRIVING #######################################

    public void setSurface(int width, int height, boolean isRound) {
        mWidth = width;
        mHeight = height;
        mScale = getScale();
        changeSurface();
        setRound(isRound);
        needGenerateBackgrounds();
    }

    public void setLowBitAmbient(boolean lowBitAmbient) {
        mLowBitAmbient = lowBitAmbient;
    }

    public void setAmbientMode(boolean ambient) {
        mAmbient = ambient;
        updateForAmbientMode(ambient);
    }

    /**
     * Applies a settings text of KEY=value; pairs; each integer value goes through updateUiForKey.
     * The paints are then set again for the current mode, as they follow AMBIENT_FULL too.
     */
    public void applySettings(final IInteractiveAreaUser parent, String settings) {
        for (Map.Entry<String, Integer> entry : mConfig.apply(settings).entrySet()) {
            updateUiForKey(parent, entry.getKey(), entry.getValue());
        }
        updateForAmbientMode(mAmbient);
        needGenerateBackgrounds();
    }

    public void setDataReady() {
        mDataReady.set(true);
    }

    public void draw(Canvas canvas, long timeMillis) {
        mTime.set(timeMillis);
        drawNow(canvas);
    }

    private void needGenerateBackgrounds() {
        needGenerateBackgroundAmbient();
        needGenerateBackgroundInteractive();
    }
}
