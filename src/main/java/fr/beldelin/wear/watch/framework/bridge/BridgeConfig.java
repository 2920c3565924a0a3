package fr.beldelin.wear.watch.framework.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The face's settings, as the settings texts gave them. A key that no text gave reads as 0, or as
 * empty text for DRIVER_NAME.
 */
public class BridgeConfig {
    private static final String KEY_NAME = "DRIVER_NAME";

    private final Map<String, Integer> mValues = new HashMap<>();
    private String mWfName = "";

    /**
     * Keeps every value of a settings text of KEY=value; pairs: DRIVER_NAME as text, the others as
     * integers. Returns the integer values, in the text's order.
     */
    public Map<String, Integer> apply(String settings) {
        Map<String, Integer> values = new LinkedHashMap<>();
        for (String pair : settings.split(";")) {
            int equal = pair.indexOf('=');
            if (equal < 0) {
                continue;
            }
            String key = pair.substring(0, equal);
            String value = pair.substring(equal + 1);
            if (key.equals(KEY_NAME)) {
                mWfName = value;
            } else {
                values.put(key, Integer.parseInt(value));
            }
        }
        mValues.putAll(values);
        return values;
    }

    private int get(String key) {
        Integer value = mValues.get(key);
        return value == null ? 0 : value;
    }

    private boolean is(String key) {
        return get(key) == 1;
    }

    public int getAmbientFull() { return get("AMBIENT_FULL"); }

    public boolean getDisplaySecondDots() { return is("SECOND_DOTS"); }

    public boolean getBatteryAmb() { return is("BATTERYAMB"); }

    public boolean getHideBattW() { return is("WIDGET_HIDE_BATTERY_W"); }

    public boolean getHideBattM() { return is("WIDGET_HIDE_BATTERY_M"); }

    public boolean getDigitalAmb() { return is("DIGITALAMB"); }

    public boolean getLeadingZero() { return is("LEADING_ZERO"); }

    public boolean getTwelveMode() { return is("TWELVE_MODE"); }

    /** 0 for none, else the 1-based entry of the timezones array. */
    public int getSecondTimezone() { return get("TIMEZONE"); }

    public boolean getDateAmb() { return is("DATEAMB"); }

    public boolean getEuropeanDate() { return is("EUROPEAN_DATE"); }

    public boolean getForcedUsDate() { return is("FORCED_US_DATE"); }

    public boolean getAmbientDeco() { return is("AMBIENT_DECO"); }

    public boolean getShortcutHide() { return is("SHORTCUT_HIDE"); }

    public boolean getLockerActivated() { return is("LOCKER"); }

    public boolean getNeedles() { return is("NEEDLES"); }

    public int getSmoothAnim() { return get("SMOOTH_ANIM"); }

    public boolean getNeedlesAmb() { return is("NEEDLESAMB"); }

    public String getWfName() { return mWfName; }

    public boolean getBrandName() { return is("BRAND_NAME"); }
}
