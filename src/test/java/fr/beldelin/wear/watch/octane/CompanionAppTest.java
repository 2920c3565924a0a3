/*
 * Starts the phone app from its launch intent and checks the resulting screen: the activity class,
 * title, preview class and preset list; what the application reports; preset taps reaching both
 * the preview and the outgoing message log; the phone battery level; and tap handling on the
 * preview. Pixels are read by drawing the preview into a TextCanvas. Messages to the watch are
 * read from the log under MessageClient.TAG, where each one appears as "to", node id, path and
 * text.
 */
package fr.beldelin.wear.watch.octane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.wearable.MessageClient;

import fr.beldelin.wear.watch.common.TextCanvas;
import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The phone app started as Android starts it: the application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class CompanionAppTest {
    /**
     * Panel colours at one sixth across and three quarters down the preview, under the Default and
     * Kevlar presets.
     */
    private static final int DEFAULT_PANEL = 0xFF79CFC9, KEVLAR_PANEL = 0xFF212121;

    private AbstractMobileApplication mApp;
    private ActivityController<? extends Activity> mController;
    private Activity mActivity;
    private View mPreview;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The sticky broadcast is sent before the activity starts so the preview's receiver gets
        // it on attach: level 40 of scale 50 becomes 80%.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        mApp = (AbstractMobileApplication) context;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is resolved from the package's launch intent rather than named in the
        // test.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        mController = Robolectric.buildActivity(launcher, launch).setup();
        showScreen();
    }

    /**
     * This is called again after recreate, because the controller then holds a new activity with a
     * new preview.
     */
    private void showScreen() {
        mActivity = mController.get();
        // Idling the main looper runs queued work such as layout, so the preview has a size by the
        // time it is read.
        shadowOf(Looper.getMainLooper()).idle();
        mPreview = ((ViewGroup) mActivity.findViewById(R.id.preview)).getChildAt(0);
    }

    private TextCanvas drawPreview() {
        // The canvas is a square as wide as the preview, so pixel reads assume the preview is at
        // least as tall as it is wide.
        TextCanvas canvas = new TextCanvas(mPreview.getWidth());
        mPreview.draw(canvas);
        return canvas;
    }

    private int panelPixel() {
        // On a 600 px preview this is (100, 450), the panel point WatchFacePainterTest also
        // checks.
        return drawPreview().pixel(mPreview.getWidth() / 6f, mPreview.getHeight() * 0.75f);
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        mPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The view acts only on ACTION_UP; DOWN comes first to open the gesture.
        mPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void appStartsOnTheConfigScreen() {
        assertSame(mApp.getConfigClass(), mActivity.getClass());
        assertEquals(mApp.getAppNameWF(), mActivity.getTitle().toString());
        assertSame(mApp.getWatchFaceViewClass(), mPreview.getClass());
        assertTrue(mPreview.getWidth() > 0);
        // mConfig is private, so it is read by reflection; OCTANE is the name it holds after
        // start.
        assertEquals("OCTANE", ((BridgeConfig) ReflectionHelpers.getField(mPreview, "mConfig")).getWfName());
        ListView list = mActivity.findViewById(android.R.id.list);
        String[] names = {"Default", "Kevlar", "Leather", "Blue", "General", "Red"};
        // Six presets are expected, in exactly this order.
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.getAdapter().getItem(i));
        }
    }

    @Test
    public void applicationAnswersWithItsOwnResources() {
        assertEquals("octane_watch_face", mApp.getWearCapability());
        assertEquals("Octane", mApp.getAppName());
        assertNotNull(mApp.getDrawable(mApp.getPreviewIcon()));
        for (String answer : new String[] {mApp.getOwmId(), mApp.getAdAppId(), mApp.getAdUnitId()}) {
            assertFalse(answer.isEmpty());
        }
    }

    @Test
    public void tappingAPresetPreviewsItAndSendsItToTheWatch() {
        assertEquals(DEFAULT_PANEL, panelPixel());
        assertTrue(ShadowLog.getLogsForTag(MessageClient.TAG).isEmpty());
        ListView list = mActivity.findViewById(android.R.id.list);
        // Item 1 is Kevlar. Clicking it should turn the panel to Kevlar's colour and log exactly
        // one message to node watch on path /settings carrying the preset's text.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(KEVLAR_PANEL, panelPixel());
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag(MessageClient.TAG);
        assertEquals(1, sent.size());
        assertEquals("to watch /settings " + new PresetFragment().getSettings("Kevlar"), sent.get(0).msg);
        // After recreation the new preview still shows Kevlar.
        mController.recreate();
        showScreen();
        assertEquals(KEVLAR_PANEL, panelPixel());
    }

    @Test
    public void previewShowsThePhoneBattery() {
        // The phone battery sent in setUp, 40 of 50, draws as 80%.
        assertTrue(drawPreview().texts.contains("80%"));
    }

    @Test
    public void tapsToggleTheHandsUnlessLocked() {
        WatchFacePainter painter = ReflectionHelpers.getField(mPreview, "mPainter");
        // scale maps the painter's 600-unit layout onto the preview's width, so the point (210,
        // 170) hits the lock at any preview size.
        float centre = mPreview.getWidth() / 2f, scale = mPreview.getWidth() / 600f;
        tap(centre, centre);
        assertTrue(painter.mToggle.get());
        // A corner tap misses the toggle and leaves the hands hidden.
        tap(10, 10);
        assertTrue(painter.mToggle.get());

        // With LOCKER off the lock is not consulted, so tapping it changes nothing.
        tap(210 * scale, 170 * scale);
        assertFalse(painter.mLocker.get());
        ((WatchFaceView) mPreview).applySettings("LOCKER=1;");
        // With LOCKER=1 the same tap locks, and a centre tap is then ignored.
        tap(210 * scale, 170 * scale);
        assertTrue(painter.mLocker.get());
        tap(centre, centre);
        assertTrue(painter.mToggle.get());
        // A second lock tap unlocks, so the next centre tap shows the hands again.
        tap(210 * scale, 170 * scale);
        tap(centre, centre);
        assertFalse(painter.mToggle.get());
    }
}
