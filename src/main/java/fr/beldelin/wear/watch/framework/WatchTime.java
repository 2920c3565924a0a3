/*
 * Holds one Calendar that set moves to an instant and that the getters read field by field.
 */
package fr.beldelin.wear.watch.framework;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The time a face is drawn at, in the device's time zone.
 */
public class WatchTime {
    private final Calendar mCalendar = Calendar.getInstance();

    public void set(long timeMillis) {
        // The zone is read again on each set, so a change of the device's zone shows on the next
        // draw.
        mCalendar.setTimeZone(TimeZone.getDefault());
        mCalendar.setTimeInMillis(timeMillis);
    }

    public int getHours() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinutes() {
        return mCalendar.get(Calendar.MINUTE);
    }

    public int getSeconds() {
        return mCalendar.get(Calendar.SECOND);
    }

    public int getMilliSeconds() {
        return mCalendar.get(Calendar.MILLISECOND);
    }

    /** 0 is Sunday, 6 Saturday. */
    public int getWeekDay() {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so Wednesday gives 4 - 1 = 3.
        return mCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
