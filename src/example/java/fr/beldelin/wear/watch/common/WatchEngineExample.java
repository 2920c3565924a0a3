/*
 * Drives a WatchFacePainter under Robolectric as a watch engine would, and saves each face it
 * draws as a PNG. The test applies a preset's settings, fills in the battery and widget data and
 * marks it ready. It then fixes a clock time and draws five faces at that same instant: a round
 * interactive face, three low-bit ambient faces with AMBIENT_FULL at 0, 1 and 2, and a square
 * interactive face. The test itself is the painter's IInteractiveAreaUser, so style callbacks land
 * here and do nothing.
 */
package fr.beldelin.wear.watch.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.bridge.BridgeData;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.octane.PresetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * The README's example: plays the watch engine's part (Wear OS is not served here) and writes
 * the faces to target/faces/*.png. -Dpreset=Kevlar picks another preset than Default.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchEngineExample implements IInteractiveAreaUser {
    /**
     * Side in pixels of every bitmap; setSurface gets the same value, so the painter's scale fits
     * the bitmap.
     */
    private static final int SIZE = 400;

    @Override
    public void computeWatchFaceStyle() {
    }

    @Test
    public void drawFaces() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        WatchFacePainter painter = new WatchFacePainter(context, this, null, new BridgeConfig(), false);
        // With no -Dpreset property the Default preset's settings text is used.
        painter.applySettings(this, new PresetFragment().getSettings(System.getProperty("preset", "Default")));

        ((BridgeBattery) painter.mWBatteryWatch.getBridgeData()).setLevel(72);
        ((BridgeBattery) painter.mWBatteryMobile.getBridgeData()).setLevel(45);
        // A value of 6400 in 0..10000 gives getRangeRatio 0.64, so a range line drawn in full is
        // 64 % filled.
        BridgeData steps = painter.mWidgetLeft.getBridgeData();
        steps.setValues(6400);
        steps.setRange(0, 10000);
        steps.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo2));
        painter.mWidgetCenter.getBridgeData().setValues(21, "C");
        painter.setDataReady();

        // Only hour, minute and second are fixed; the date and milliseconds stay those of the run.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 10);
        time.set(Calendar.MINUTE, 8);
        time.set(Calendar.SECOND, 36);

        // Stores the size, derives the scale, rescales through changeSurface and regenerates both
        // backgrounds.
        painter.setSurface(SIZE, SIZE, true);
        write(painter, time, "interactive-round");
        // Low-bit ambient stays on for every later face, the square interactive one included.
        painter.setLowBitAmbient(true);
        for (int full = 0; full <= 2; full++) {
            // Applying settings re-runs updateForAmbientMode with the current mode before
            // setAmbientMode turns ambient on.
            painter.applySettings(this, "AMBIENT_FULL=" + full + ";");
            painter.setAmbientMode(true);
            write(painter, time, "ambient-full" + full);
        }
        // Ambient is left before the surface changes, so the square face is drawn interactive.
        painter.setAmbientMode(false);
        painter.setSurface(SIZE, SIZE, false);
        write(painter, time, "interactive-square");
    }

    private static void write(WatchFacePainter painter, Calendar time, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        painter.draw(new Canvas(bitmap), time.getTimeInMillis());
        File file = new File("target/faces", name + ".png");
        // Creates target/faces when it is missing, so the file stream can open.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
