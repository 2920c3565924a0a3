/*
 * Starts the phone app under Robolectric from its manifest's launcher entry, then prints and saves
 * what it shows. A sticky battery broadcast goes out first, so the app can read an 80 % level from
 * the start. The launcher activity is built and fully set up, and the main looper is idled so that
 * posted work runs. The test lists the presets, can tap one and the preview's centre, idles again,
 * prints the log lines under MessageClient.TAG as messages sent, and renders the window to a PNG.
 */
package fr.beldelin.wear.watch.octane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.wearable.MessageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command: runs the app under Robolectric as Android would, from the manifest
 * (the application, then the launcher activity), on a phone whose battery is at 80 %.
 * -Dpreset=Kevlar taps that preset, -Dtap=centre taps the preview's centre. Prints the title, the
 * preset names and what was sent to the watch, and writes the screen to target/app/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class CompanionAppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A sticky intent is handed at once to a later registerReceiver for
        // ACTION_BATTERY_CHANGED; level 80 over scale 100 reads as 80 %.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from the manifest's launch intent, so the test names none.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its fragments
        // attach and the list fills.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("application: " + context.getClass().getName());
        System.out.println("screen: " + activity.getClass().getName() + ", title \"" + activity.getTitle() + "\"");

        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter presets = list.getAdapter();
        String preset = System.getProperty("preset", "");
        for (int i = 0; i < presets.getCount(); i++) {
            System.out.println("preset " + (i + 1) + ": " + presets.getItem(i));
            if (presets.getItem(i).equals(preset)) {
                // getChildAt counts only visible rows, so i is shifted by the first visible
                // position.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                System.out.println("tapped preset " + preset);
            }
        }

        View preview = ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        if ("centre".equals(System.getProperty("tap"))) {
            tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
            System.out.println("tapped the preview's centre");
        }
        // Runs the work posted by the taps before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MessageClient.TAG)) {
            System.out.println("sent to the watch: " + item.msg);
        }
        // The decor view covers the whole window, not only the content.
        write(activity.getWindow().getDecorView(), new File("target/app/screen.png"));
    }

    /**
     * Sends a DOWN then an UP at the same point and instant, which the view handles as a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void write(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
