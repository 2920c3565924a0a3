package fr.beldelin.wear.watch.frameworkmobile;

import android.app.Application;

/**
 * The phone app of a watch face: each face answers with its own resources and classes.
 */
public abstract class AbstractMobileApplication extends Application {
    /** The capability that the face's watch app announces. */
    public abstract String getWearCapability();

    /** The launcher screen. */
    public abstract Class<?> getConfigClass();

    /** The preview's View class, made with a (Context) constructor. */
    public abstract Class<?> getWatchFaceViewClass();

    public abstract String getOwmId();

    public abstract String getAdAppId();

    public abstract String getAdUnitId();

    public abstract String getAppName();

    /** The face's name, the launcher screen's title. */
    public abstract String getAppNameWF();

    public abstract int getPreviewIcon();
}
