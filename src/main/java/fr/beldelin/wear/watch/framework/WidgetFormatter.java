package fr.beldelin.wear.watch.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * The format of a widget's text by widget type; "%s" for a type that has none.
 */
public class WidgetFormatter {
    private final Map<Integer, String> mFormats = new HashMap<>();

    public void addFormatter(int type, String format) {
        mFormats.put(type, format);
    }

    public String format(int type, Object[] values) {
        String format = mFormats.get(type);
        return String.format(format == null ? "%s" : format, values);
    }
}
