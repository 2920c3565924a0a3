/*
 * Drives WatchFacePainter the way a host does, with this test as the painter's
 * IInteractiveAreaUser so that style callbacks can be counted. Each test starts from the Default
 * preset on a round 600 px surface. Tests change the face through settings text, updateUiForKey,
 * ambient flags, bridge data and taps, then draw at a fixed clock time on a Sunday. Each check
 * either reads a pixel at a fixed point or looks for a whole string among the drawn texts.
 * dateOrder calls Utils directly, and batteryIconByLevel uses a standalone BridgeBattery.
 */
package fr.beldelin.wear.watch.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.utils.Utils;
import fr.beldelin.wear.watch.octane.PresetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The painter as a host drives it, on a 600 px surface where layout units are pixels. */
@RunWith(RobolectricTestRunner.class)
public class WatchFacePainterTest implements IInteractiveAreaUser {
    private static final int SIZE = 600;
    private static final int BG1 = 0xFF1A237E, BG6 = 0xFF616161, HAND = 0xFFEEEEEE;
    private static final int DEFAULT_PANEL = 0xFF79CFC9, DEFAULT_ELEMENTS = 0xFFE53935;

    private final BridgeConfig mConfig = new BridgeConfig();
    private WatchFacePainter mPainter;
    /**
     * Counts computeWatchFaceStyle callbacks; tests reset it before the calls they measure.
     */
    private int mStyleChanges;

    @Override
    public void computeWatchFaceStyle() {
        mStyleChanges++;
    }

    @Before
    public void setUp() {
        mPainter = new WatchFacePainter(RuntimeEnvironment.getApplication(), this, null, mConfig, false);
        mPainter.applySettings(this, new PresetFragment().getSettings("Default"));
        // The preset is applied first, then the surface is set to 600 x 600 and round (true).
        mPainter.setSurface(SIZE, SIZE, true);
    }

    /** Draws at that time on a Sunday. */
    private TextCanvas draw(int hours, int minutes, int seconds) {
        Calendar time = Calendar.getInstance();
        // Only the weekday and clock fields are set; the date stays in the current week.
        time.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        time.set(Calendar.HOUR_OF_DAY, hours);
        time.set(Calendar.MINUTE, minutes);
        time.set(Calendar.SECOND, seconds);
        TextCanvas canvas = new TextCanvas(SIZE);
        mPainter.draw(canvas, time.getTimeInMillis());
        return canvas;
    }

    /**
     * Gives each data source a value before setDataReady. The watch battery at 72 and the phone at
     * 45 draw as 72% and 45%. The left widget value 8432 draws as is, and the centre widget's 21
     * with unit C draws as 21°C.
     */
    private void feedData() {
        ((BridgeBattery) mPainter.mWBatteryWatch.getBridgeData()).setLevel(72);
        ((BridgeBattery) mPainter.mWBatteryMobile.getBridgeData()).setLevel(45);
        mPainter.mWidgetLeft.getBridgeData().setValues(8432);
        mPainter.mWidgetCenter.getBridgeData().setValues(21, "C");
        mPainter.setDataReady();
    }

    @Test
    public void interactiveFaceDrawsItsParts() {
        feedData();
        TextCanvas face = draw(3, 15, 17);
        assertEquals(BG1, face.pixel(150, 150));
        assertEquals(DEFAULT_PANEL, face.pixel(100, 450));
        assertEquals(DEFAULT_ELEMENTS, face.pixel(300, 34));
        assertEquals(DEFAULT_ELEMENTS, face.pixel(300, 95));
        assertEquals(HAND, face.pixel(400, 300));
        assertEquals(Color.BLACK, face.pixel(170, 385));
        assertEquals(DEFAULT_PANEL, face.pixel(400, 385));
        // Texts are matched whole: 3:15 is hours and minutes, and 17 is the seconds as its own
        // text.
        for (String text : new String[] {"3:15", "17", "72%", "45%", "8432", "21°C", "--", "AGENDA", "WEATHER", "ALARM", "SETTINGS"}) {
            assertTrue(text, face.texts.contains(text));
        }
    }

    @Test
    public void ambientModesAndSquareSurface() {
        // Low-bit ambient turns the background black and drops the seconds text but keeps the
        // time.
        mPainter.setLowBitAmbient(true);
        mPainter.setAmbientMode(true);
        TextCanvas ambient = draw(3, 15, 17);
        assertEquals(Color.BLACK, ambient.pixel(150, 150));
        assertTrue(ambient.texts.contains("3:15"));
        assertFalse(ambient.texts.contains("17"));

        // AMBIENT_FULL=2 brings the background and panel back even in low-bit ambient; the text
        // carries only the key that changes.
        mPainter.applySettings(this, "AMBIENT_FULL=2;");
        TextCanvas full = draw(3, 15, 17);
        assertEquals(BG1, full.pixel(150, 150));
        assertEquals(DEFAULT_PANEL, full.pixel(100, 450));

        mPainter.setAmbientMode(false);
        // false switches to a square surface, where the background is expected right at the corner
        // pixel (20, 20).
        mPainter.setSurface(SIZE, SIZE, false);
        TextCanvas square = draw(3, 15, 17);
        assertEquals(BG1, square.pixel(20, 20));
        assertTrue(square.texts.contains("17"));
    }

    @Test
    public void ambientOptions() {
        feedData();
        // Under the Default preset, ambient keeps the time and the watch battery but drops the
        // phone battery and the widget value, and draws both checked points white.
        mPainter.setAmbientMode(true);
        TextCanvas full0 = draw(3, 15, 17);
        assertTrue(full0.texts.contains("3:15"));
        assertTrue(full0.texts.contains("72%"));
        assertFalse(full0.texts.contains("45%"));
        assertFalse(full0.texts.contains("8432"));
        assertEquals(Color.WHITE, full0.pixel(400, 303));
        assertEquals(Color.WHITE, full0.pixel(300, 15));

        // AMBIENT_FULL=1 brings back the phone battery and the widget value.
        mPainter.applySettings(this, "AMBIENT_FULL=1;");
        TextCanvas full1 = draw(3, 15, 17);
        assertTrue(full1.texts.contains("45%"));
        assertTrue(full1.texts.contains("8432"));

        // With every ambient option off, nothing is drawn as text and both checked points stay
        // black.
        mPainter.applySettings(this, "AMBIENT_FULL=0;DIGITALAMB=0;BATTERYAMB=0;DATEAMB=0;NEEDLESAMB=0;AMBIENT_DECO=0;");
        TextCanvas bare = draw(3, 15, 17);
        assertTrue(bare.texts.toString(), bare.texts.isEmpty());
        assertEquals(Color.BLACK, bare.pixel(400, 303));
        assertEquals(Color.BLACK, bare.pixel(300, 15));
    }

    @Test
    public void settingsTextReachesTheConfigAndThePainter() {
        // The counter is cleared so only this apply is measured: the Kevlar preset plus two extra
        // pairs is expected to raise exactly four style callbacks.
        mStyleChanges = 0;
        mPainter.applySettings(this, new PresetFragment().getSettings("Kevlar") + "DRIVER_NAME=GT 3;TIMEZONE=3;");
        // The appended DRIVER_NAME and TIMEZONE pairs land in the shared BridgeConfig and are read
        // back through its getters.
        assertEquals("GT 3", mConfig.getWfName());
        assertEquals(3, mConfig.getSecondTimezone());
        assertTrue(mConfig.getBrandName());
        assertEquals(4, mStyleChanges);
        TextCanvas face = draw(3, 15, 17);
        // The face then shows Kevlar's colours at the same points the Default test checks.
        assertEquals(BG6, face.pixel(150, 150));
        assertEquals(0xFF212121, face.pixel(100, 450));
        assertEquals(0xFFB71C1C, face.pixel(300, 34));
        assertEquals(Color.WHITE, face.pixel(170, 385));
    }

    @Test
    public void updateUiForKeyTakesItsKeysOnly() {
        mStyleChanges = 0;
        // updateUiForKey returns true for keys it handles and false for AMBIENT_FULL; the shortcut
        // change raises one style callback.
        assertTrue(mPainter.updateUiForKey(this, "SHORTCUT_TLEFT", 5));
        assertEquals(1, mStyleChanges);
        assertTrue(mPainter.updateUiForKey(this, "WIDGET_LEFT", 1));
        assertFalse(mPainter.updateUiForKey(this, "AMBIENT_FULL", 1));
        // A painter built with its last argument true rejects WIDGET_LEFT, which the default
        // painter accepts.
        WatchFacePainter widget = new WatchFacePainter(RuntimeEnvironment.getApplication(), this, null, new BridgeConfig(), true);
        assertFalse(widget.updateUiForKey(this, "WIDGET_LEFT", 1));
        // A MUSIC label is expected on the face after these changes.
        assertTrue(draw(3, 15, 17).texts.contains("MUSIC"));
    }

    @Test
    public void backgroundChangesShowAtTheNextBackground() {
        assertEquals(BG1, draw(3, 15, 17).pixel(150, 150));
        // The new index is stored, but the background only changes after
        // needGenerateBackgroundInteractive, so the next draw still shows BG1.
        mPainter.updateUiForKey(this, "BACKGROUND_IDX", 6);
        assertEquals(BG1, draw(3, 15, 17).pixel(150, 150));
        mPainter.needGenerateBackgroundInteractive();
        assertEquals(BG6, draw(3, 15, 17).pixel(150, 150));

        // -16711936 is 0xFF00FF00 as a signed int, which is Color.GREEN. Unlike updateUiForKey,
        // this apply shows on the next draw without a needGenerateBackgroundInteractive call.
        mPainter.applySettings(this, "BACKGROUND_SW=1;BACKGROUND_COL=-16711936;");
        assertEquals(Color.GREEN, draw(3, 15, 17).pixel(150, 150));
    }

    @Test
    public void twelveHourAndLeadingZero() {
        mPainter.applySettings(this, "TWELVE_MODE=1;LEADING_ZERO=1;");
        // Hour 0 reads 12 with AM. Hour 13 reads 01 with PM because LEADING_ZERO pads a
        // single-digit hour.
        TextCanvas midnight = draw(0, 5, 0);
        assertTrue(midnight.texts.contains("12:05"));
        assertTrue(midnight.texts.contains("AM"));
        TextCanvas afternoon = draw(13, 7, 0);
        assertTrue(afternoon.texts.contains("01:07"));
        assertTrue(afternoon.texts.contains("PM"));
        mPainter.applySettings(this, "LEADING_ZERO=0;");
        // With the leading zero off, noon still reads 12:07.
        assertTrue(draw(12, 7, 0).texts.contains("12:07"));
        mPainter.applySettings(this, "TWELVE_MODE=0;");
        // In 24-hour mode, 13 stays 13 and no PM text is drawn.
        TextCanvas day = draw(13, 7, 0);
        assertTrue(day.texts.contains("13:07"));
        assertFalse(day.texts.contains("PM"));
    }

    @Test
    public void secondTimeZoneLine() {
        // By default there is no second time zone, so no drawn text contains the " - " separator;
        // toString joins them all for one search.
        assertFalse(draw(3, 15, 17).texts.toString().contains(" - "));
        mPainter.applySettings(this, "TIMEZONE=1;TWELVE_MODE=1;");
        // Zone 1 draws as a 12-hour time followed by " - NEW YORK"; zone 5 ends with " - TOKYO".
        assertTrue(draw(3, 15, 17).texts.stream().anyMatch(t -> t.matches("\\d{1,2}:\\d\\d [AP]M - NEW YORK")));
        mPainter.applySettings(this, "TIMEZONE=5;");
        assertTrue(draw(3, 15, 17).texts.stream().anyMatch(t -> t.endsWith(" - TOKYO")));
    }

    @Test
    public void dateOrder() {
        // The default locale is changed below and restored in finally so that later tests keep
        // theirs.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            // The expected day and month come from today's date, the same date the formatted text
            // is expected to show.
            String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            String month = new SimpleDateFormat("MMM", Locale.US).format(new Date());
            // With (true, true, false), the text starts with the US weekday abbreviation and puts
            // the day before the month; (true, false, true) puts the month first.
            String european = Utils.getFullWatchDate(true, true, false);
            assertTrue(european, european.startsWith(new SimpleDateFormat("EEE", Locale.US).format(new Date())));
            assertTrue(european, european.indexOf(day) < european.indexOf(month));
            String us = Utils.getFullWatchDate(true, false, true);
            assertTrue(us, us.indexOf(month) < us.indexOf(day));
            // With the last two flags false, the order follows the default locale: US ends with
            // month then day, UK with day then month.
            assertTrue(Utils.getFullWatchDate(true, false, false).endsWith(month + " " + day));
            Locale.setDefault(Locale.UK);
            assertTrue(Utils.getFullWatchDate(true, false, false).endsWith(day + " " + month));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void widgetTextByType() {
        feedData();
        // Type 1 on the right widget carries a BridgeBattery; it is fed 50 here and draws as 50%.
        mPainter.updateUiForKey(this, "WIDGET_RIGHT", 1);
        ((BridgeBattery) mPainter.mWidgetRight.getBridgeData()).setLevel(50);
        TextCanvas face = draw(3, 15, 17);
        assertTrue(face.texts.containsAll(java.util.Arrays.asList("8432", "21°C", "50%")));
        mPainter.updateUiForKey(this, "WIDGET_RIGHT", 7);
        // Type 7 draws as --.
        assertTrue(draw(3, 15, 17).texts.contains("--"));
        // setValues with no arguments clears the left widget, so 8432 is no longer drawn.
        mPainter.mWidgetLeft.getBridgeData().setValues();
        assertFalse(draw(3, 15, 17).texts.contains("8432"));
    }

    @Test
    public void batteryIconByLevel() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        BridgeBattery battery = new BridgeBattery();
        battery.setBitmapArray(res.obtainTypedArray(R.array.battw_arrays));
        // There is no bitmap until a level has been set.
        assertNull(battery.getBitmapBattery());
        // Levels fall into bands: 0 gives batt0, 45 and 55 both give batt2, and 100 gives batt4.
        // sameAs compares the decoded pixels.
        int[] icons = {R.drawable.batt0, R.drawable.batt2, R.drawable.batt2, R.drawable.batt4};
        int[] levels = {0, 45, 55, 100};
        for (int i = 0; i < levels.length; i++) {
            battery.setLevel(levels[i]);
            Bitmap expected = BitmapFactory.decodeResource(res, icons[i]);
            assertTrue("level " + levels[i], expected.sameAs(battery.getBitmapBattery()));
        }
    }

    @Test
    public void toggleHidesTheHands() {
        assertEquals(HAND, draw(3, 15, 17).pixel(400, 300));
        // This pixel is read at 0:00:30 before the toggle; once the hands are hidden, it must come
        // out unchanged.
        int besideSecondShadow = draw(0, 0, 30).pixel(312, 450);
        // A tap at (100, 100) misses the toggle. A tap 10 px right of and 10 px above centre, at
        // (310, 290), hits it and sets the hidden state.
        assertFalse(mPainter.mToggle.onTap(100, 100));
        assertTrue(mPainter.mToggle.onTap(SIZE / 2f + 10, SIZE / 2f - 10));
        assertTrue(mPainter.mToggle.get());
        // Where a hand covered (400, 300) at 3:15, the background now shows.
        assertEquals(BG1, draw(3, 15, 17).pixel(400, 300));
        assertEquals(draw(0, 0, 30).pixel(312, 450), besideSecondShadow);
    }
}
