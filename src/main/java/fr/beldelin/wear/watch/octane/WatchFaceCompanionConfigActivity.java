/*
 * Builds the phone's launcher screen. The application object supplies the title and the preview
 * view's class; that class is built by reflection and placed in the layout's preview slot.
 * showPreset forwards a preset's settings text to that view, which repaints itself.
 */
package fr.beldelin.wear.watch.octane;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;
import fr.beldelin.wear.watch.frameworkmobile.preset.AbstractPresetFragment;

/**
 * The launcher screen: a live preview of the face above the list of presets.
 */
public class WatchFaceCompanionConfigActivity extends Activity implements AbstractPresetFragment.PresetPreview {
    private WatchFaceView mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractMobileApplication app = (AbstractMobileApplication) getApplication();
        setTitle(app.getAppNameWF());
        try {
            // The class needs a public constructor that takes a Context. If it has none, or the
            // constructor throws, the activity fails to start with an IllegalStateException.
            mPreview = (WatchFaceView) app.getWatchFaceViewClass().getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The layout has to be set before the preview slot can be found, so the preview is built
        // first and added afterwards.
        setContentView(R.layout.activity_config);
        ((ViewGroup) findViewById(R.id.preview)).addView(mPreview);
    }

    @Override
    public void showPreset(String settings) {
        mPreview.applySettings(settings);
    }
}
