/*
 * Defines the shared string keys for watch face settings: background choice and colours, element
 * and digit text colours, three widget slots and four shortcut slots. The class has no behaviour,
 * and code that looks settings up must use exactly this key text.
 */
package fr.beldelin.wear.watch.common;

/**
 * Watchface configuration attributs
 */
public class WatchFaceConfig {
    /**
     * Background and colour keys; each constant's value is the same text as its name after the
     * prefix.
     */
    public static final String KEY_BACKGROUND_IDX = "BACKGROUND_IDX";
    public static final String KEY_BACKGROUND_COL = "BACKGROUND_COL";
    public static final String KEY_BACKGROUND_SW = "BACKGROUND_SW";
    public static final String KEY_ELEMENTS_COLOR = "ELEMENTS_COLOR";
    public static final String KEY_BG_COLOR = "BG_COLOR";
    public static final String KEY_BG_BLEND_COLOR = "BG_BLEND_COLOR";
    public static final String KEY_DIGIT_TEXT_COLOR = "DIGIT_TEXT_COLOR";

    /**
     * Keys for the three widget positions.
     */
    public static final String KEY_WIDGET_LEFT = "WIDGET_LEFT";
    public static final String KEY_WIDGET_CENTER = "WIDGET_CENTER";
    public static final String KEY_WIDGET_RIGHT = "WIDGET_RIGHT";

    public static final String KEY_SHORTCUT_TLEFT = "SHORTCUT_TLEFT";
    public static final String KEY_SHORTCUT_TRIGHT = "SHORTCUT_TRIGHT";
    public static final String KEY_SHORTCUT_BLEFT = "SHORTCUT_BLEFT";
    public static final String KEY_SHORTCUT_BRIGHT = "SHORTCUT_BRIGHT";

    /**
     * One base64 value is split across these three fields; unlike the keys, they are not final.
     */
    public static String base64EncodedPublicKey1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnDprkrIYB94xRyDLj9Fd";
    public static String base64EncodedPublicKey2 = "O0LyrRj2f9V7qSDqJq8Be4SkdodpzTSQAsgjFAtEvtSApTzHpSDyzErX3bYVkEXr2GJ8JVDZ307qighMBPZdEVPJnBSvBvzoxsFkGZyEz+N5cGdD2nL98NsJQqey2CKavE1SBYtTR/zow9+Q";
    public static String base64EncodedPublicKey3 = "JHuTfOtY+TjjtB0MamYRN6cuAluMbOsq418FGlQSFxJwph2s4936GR14LRS8Cqg89P0fqWW+4nVIOYhn+Tg7Vrx1rk/9j/tMaHmN/1zf2YZ5YGRniMtSGks7tWAGDws1k9MoqQuCiP4xEmp84LVhf8vl0l1XfJLXjZguzz8Wbe13cehP2QIDAQAB";
}
