package fr.beldelin.wear.watch.framework.utils;

import android.graphics.Paint;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** The drawn width of the text in this paint. */
    public static float getWidthFromString(String text, Paint paint) {
        return paint.measureText(text);
    }

    /**
     * Today's date as text, with the short month name: day before month when european, month
     * before day when forcedUs, else in the locale's order.
     */
    public static String getFullWatchDate(boolean withDayName, boolean european, boolean forcedUs) {
        Locale locale = Locale.getDefault();
        String pattern = european ? "d MMM" : forcedUs ? "MMM d" : DateFormat.getBestDateTimePattern(locale, "MMMd");
        return new SimpleDateFormat((withDayName ? "EEE " : "") + pattern, locale).format(new Date());
    }
}
