/*
 * Draws an analog-plus-digital watch face onto an Android Canvas in two steps: a background bitmap
 * that is built once and cached, then the time-dependent layers painted over it on every frame.
 * Configuration keys arrive through updateUiForKey and only change fields and Paint colors or
 * filters; colors already baked into a cached background stay as they are until
 * needGenerateBackgroundInteractive or needGenerateBackgroundAmbient discards it. changeSurface
 * and setRound scale the bitmaps and place the touch areas from a 600-unit design grid, and
 * drawNow needs both to have run because it reads bitmaps that each of them creates. Ambient
 * rendering depends on mConfig.getAmbientFull(): the value 2 draws the ambient face with
 * interactive content and colors, while the per-feature ambient flags switch individual layers on.
 */
package fr.beldelin.wear.watch.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.beldelin.wear.watch.framework.AbstractWatchFacePainter;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaLocker;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaToggle;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.framework.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Concrete painter. It owns every Paint, scaled Bitmap and interactive area the face uses and
 * mutates them in place, so the same objects serve both interactive and ambient frames.
 */
public class WatchFacePainter extends AbstractWatchFacePainter
{
    private static final String TAG = "WatchFacePainter";

    /**
     * Complication slot ids passed to newComplication for the left, center and right dial widgets.
     */
    public static final int LEFT_DIAL_COMPLICATION = 0;
    public static final int CENTER_DIAL_COMPLICATION = 1;
    public static final int RIGHT_DIAL_COMPLICATION = 2;

    /**
     * Size factor handed to every area as its icon factor. The locker is the one area that passes
     * 0.8f instead.
     */
    public static final float ICON_FACTOR = 0.35f;
    /**
     * Picture and range sizes handed to the three dial complications in changeSurface. They are in
     * design units, like the positions there, which are multiplied by mScale.
     */
    public static final float WIDGET_FULL_PICTURE_SIZE = 50;
    public static final float WIDGET_RANGE_COMPLICATION_SIZE = 50;
    public static final int TOUCH_AREA_SIZE = 40;

    // Config data
    private int mBgIdx = 1;
    /**
     * When true, generateBackground skips the textured background. Only the plain fill drawn
     * through mBackgroundPaint then remains under the overlays.
     */
    private boolean mBgIsPlainColor = false;
    private int mBgPlainColor = Color.BLACK;
    /**
     * Set when BACKGROUND_IDX changes. The next generateBackground call recycles mBgScaledBitmap
     * and reloads it from bg_arrays at the new mBgIdx.
     */
    private boolean mNeedRecycleBg = false;


    // Bitmaps
    private Bitmap mCadranBitmap, mHoursBitmap, mMinutesBitmap, mHoursABitmap, mMinutesABitmap, mSecondsBitmap, mHoursShBitmap, mMinutesShBitmap, mSecondsShBitmap, mLogoBitmap, mLogo2Bitmap;
    /**
     * Copies of the source bitmaps scaled by mScale. changeSurface rebuilds them, so they always
     * match the current surface size.
     */
    private Bitmap mCadranScaledBitmap, mHoursScaledBitmap, mMinutesScaledBitmap, mHoursAScaledBitmap, mMinutesAScaledBitmap, mSecondsScaledBitmap, mHoursShScaledBitmap, mMinutesShScaledBitmap, mSecondsShScaledBitmap, mLogoScaledBitmap, mLogo2ScaledBitmap;
    /**
     * Cached full-screen backgrounds, one per mode. drawNow builds them lazily when null, and the
     * needGenerate methods recycle and null them to force a rebuild on the next frame.
     */
    private Bitmap mGenBgInteractive;
    private Bitmap mGenBgAmbient;

    /**
     * Shape-dependent overlays created in setRound. The round or square variants are chosen by
     * mIsRound.
     */
    private Bitmap mBg2ScaledBitmap, mBgOverScaledBitmap, mBgOver2ScaledBitmap, mBgDigitScaledBitmap;
    private Bitmap mBattOverlayMScaledBitmap, mBattOverlayWScaledBitmap;
    private Bitmap mBgScaledBitmap, mBgAmbScaledBitmap;


    // Colors for different features with default values
    private int mInteractiveColor;
    /**
     * Tint for the seconds hand, the mini dials, the big ticks and the elements overlay, applied
     * through LightingColorFilter.
     */
    private int mElementsColor;
    /**
     * Overlay blend color for the textured background. White means no filter at all (see
     * setBgBlenderColor).
     */
    private int mInteractiveBlendBgColor;
    private int mDigitalTextColor;

    // Different typefaces to play with
    private Typeface mDigitalTypeface, mBatteryTypeface, mTitleTypeface;
    /**
     * Final because it is assigned once in the constructor and never replaced. The other typefaces
     * are also set only there.
     */
    private final Typeface mShortcutTypeface;

    // Others
    private Paint mTickColoredBattBigPaint, mTickUnColoredBattBigPaint, mBackgroundPaint, mBlenderBgPaint, mNeedlesPaint, mNeedlesSecPaint, mBackgroundDigitalPaint, mElementsPaint, mTextBatteryPaint, mTextBattery2Paint, mOverNeedlesPaint, mWidgetTextPaint, mShortcutTextPaint, mDayTextPaint, mDigitalHourPaint, mDigitalSecondPaint, mTwelveTipsPaint, mWidgetPicPaint, mDatePaint, mTitlePaint, mSecondTitlePaint, mSecondPaint, mMaskCirclePaint, mTickSmallPaint, mTickBigPaint;

    // ############## Complication Data ##################
    public InteractiveAreaWidget mWBatteryWatch;
    public InteractiveAreaWidget mWBatteryMobile;
    /**
     * The three dial complications. They are positioned on one row in changeSurface, and their
     * types change through updateUiForKey only when the painter is not running as a widget.
     */
    public InteractiveAreaWidget mWidgetLeft;
    public InteractiveAreaWidget mWidgetCenter;
    public InteractiveAreaWidget mWidgetRight;

    // ############## Shortcuts data ##################
    public InteractiveAreaShortcut mShortcutTLeft;
    public InteractiveAreaShortcut mShortcutTRight;
    public InteractiveAreaShortcut mShortcutBLeft;
    public InteractiveAreaShortcut mShortcutBRight;

    /**
     * While the toggle reports true, drawNow returns before the needles are drawn.
     */
    public InteractiveAreaToggle mToggle;
    /**
     * Drawn by drawNow only when the config has the locker activated, using the seconds-hand
     * paint.
     */
    public InteractiveAreaLocker mLocker;

    /**
     * Builds every resource that does not depend on surface size: source bitmaps, colors,
     * typefaces, Paints, and the widget, complication, shortcut, toggle and locker areas. Sizes,
     * stroke widths and positions are left to changeSurface and setRound.
     */
    public WatchFacePainter(Context context, final IInteractiveAreaUser parent, PathGiver pathGiver, BridgeConfig config, boolean isWidget) {
        super(context, config, isWidget);
        // Registers format strings by widget type: "%s%%" appends a percent sign, "%s°%s" joins
        // two values with a degree sign, and "%s%s" joins them directly. Types 18 and 1 are the
        // ones the two battery widgets use below, so their text gets the percent sign.
        mWidgetFormatter.addFormatter(1, "%s%%");
        mWidgetFormatter.addFormatter(18, "%s%%");
        mWidgetFormatter.addFormatter(0, "%s°%s");
        mWidgetFormatter.addFormatter(10, "%s%s");

        // ################################## RESOURCES #######################################
        Resources res =  mContext.getResources();
        // Unscaled source bitmaps. Each cast assumes the drawable resource is a BitmapDrawable;
        // any other drawable type would throw ClassCastException here.
        mCadranBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.cadran)).getBitmap();
        mHoursBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.hour1)).getBitmap();
        mMinutesBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.minute1)).getBitmap();
        mHoursABitmap = ((BitmapDrawable)res.getDrawable(R.drawable.hour1a)).getBitmap();
        mMinutesABitmap = ((BitmapDrawable)res.getDrawable(R.drawable.minute1a)).getBitmap();
        mSecondsBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.seconds)).getBitmap();

        mHoursShBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.hour1sh)).getBitmap();
        mMinutesShBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.minute1sh)).getBitmap();
        mSecondsShBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.secondssh)).getBitmap();
        mLogoBitmap = ((BitmapDrawable)res.getDrawable(R.drawable.logo1)).getBitmap();
        mLogo2Bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.logo2)).getBitmap();

        // ################################## COLORS #######################################
        mAmbientColor = Color.WHITE;
        // Defaults before any config key arrives. updateUiForKey overwrites these fields only when
        // the new value differs.
        mInteractiveColor = res.getColor(R.color.digitalbg);
        mElementsColor = res.getColor(R.color.red600_color_widgets_center);
        mInteractiveBlendBgColor = Color.WHITE;
        mDigitalTextColor = res.getColor(R.color.digital);

        // ################################## TYPEFACES #######################################
        mDigitalTypeface = Typeface.createFromAsset(res.getAssets(), "e.ttf");
        // Typefaces are loaded from the app's assets folder. createFromAsset throws if a file is
        // missing, which would abort construction.
        mBatteryTypeface = Typeface.createFromAsset(res.getAssets(), "Roboto-Black.ttf");
        mShortcutTypeface = Typeface.createFromAsset(res.getAssets(), "Roboto-Bol.ttf");
        mTitleTypeface = Typeface.createFromAsset(res.getAssets(), "NFS_by_JLTV.ttf");

        // ################################## PAINTS #######################################
        mTickColoredBattBigPaint = new Paint();
        mTickColoredBattBigPaint.setAntiAlias(true);
        mTickColoredBattBigPaint.setStyle(Paint.Style.STROKE);
        mTickColoredBattBigPaint.setColor(mDigitalTextColor);

        // Copies the colored paint, then masks the alpha byte. For example, an opaque 0xFF112233 &
        // 0x6FFFFFFF gives 0x6F112233, a translucent version used for the unfilled part of range
        // complications.
        mTickUnColoredBattBigPaint = new Paint(mTickColoredBattBigPaint);
        mTickUnColoredBattBigPaint.setColor(mDigitalTextColor & 0x6FFFFFFF );

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);

        // No color filter is set here. setBgBlenderColor attaches one only for non-white blend
        // colors.
        mBlenderBgPaint = new Paint();
        mBlenderBgPaint.setFilterBitmap(true);


        mNeedlesPaint = new Paint();
        mNeedlesPaint.setAntiAlias(true);
        mNeedlesPaint.setFilterBitmap(true);
        mNeedlesSecPaint = new Paint();
        mNeedlesSecPaint.setAntiAlias(true);
        mNeedlesSecPaint.setFilterBitmap(true);
        // LightingColorFilter(color, 0) multiplies each channel by color/255. A white pixel
        // becomes exactly the tint and a grey pixel a darker shade, so white artwork takes the
        // configured color.
        mNeedlesSecPaint.setColorFilter(new LightingColorFilter(mElementsColor, 0));

        mBackgroundDigitalPaint = new Paint();
        mBackgroundDigitalPaint.setFilterBitmap(true);
        // Tints the digital-panel bitmap with mInteractiveColor. setBgColor removes the tint in
        // ambient mode unless ambientFull is 2.
        mBackgroundDigitalPaint.setColorFilter(new LightingColorFilter(mInteractiveColor, 0));

        mElementsPaint = new Paint();
        mElementsPaint.setFilterBitmap(true);
        mElementsPaint.setColorFilter(new LightingColorFilter(mElementsColor, 0));

        mTextBatteryPaint = new Paint();
        mTextBatteryPaint.setStyle(Paint.Style.FILL);
        mTextBatteryPaint.setColor(mDigitalTextColor);
        mTextBatteryPaint.setAntiAlias(true);
        mTextBatteryPaint.setTypeface(mBatteryTypeface);
        // Right-aligned so the watch battery text ends at its x coordinate. The left-aligned copy
        // below starts the phone battery text at its own anchor.
        mTextBatteryPaint.setTextAlign(Paint.Align.RIGHT);

        mTextBattery2Paint = new Paint(mTextBatteryPaint);
        mTextBattery2Paint.setTextAlign(Paint.Align.LEFT);

        mOverNeedlesPaint = new Paint();
        mOverNeedlesPaint.setFilterBitmap(true);

        mWidgetTextPaint = new Paint();
        mWidgetTextPaint.setStyle(Paint.Style.FILL);
        mWidgetTextPaint.setColor(mDigitalTextColor);
        mWidgetTextPaint.setAntiAlias(true);
        mWidgetTextPaint.setTypeface(mDigitalTypeface);
        mWidgetTextPaint.setTextAlign(Paint.Align.CENTER);

        mShortcutTextPaint = new Paint();
        mShortcutTextPaint.setStyle(Paint.Style.FILL);
        mShortcutTextPaint.setColor(res.getColor(R.color.shortcut));
        mShortcutTextPaint.setAntiAlias(true);
        mShortcutTextPaint.setTextAlign(Paint.Align.CENTER);
        mShortcutTextPaint.setTypeface(mShortcutTypeface);

        // Starts as a copy of the shortcut paint, but updateForAmbientMode and changeSurface set
        // its color, antialias and size separately.
        mDayTextPaint = new Paint(mShortcutTextPaint);


        mDigitalHourPaint = new Paint();
        mDigitalHourPaint.setStyle(Paint.Style.FILL);
        mDigitalHourPaint.setColor(mDigitalTextColor);
        mDigitalHourPaint.setAntiAlias(true);
        mDigitalHourPaint.setTextAlign(Paint.Align.CENTER);
        mDigitalHourPaint.setTypeface(mDigitalTypeface);

        // Left alignment lets the seconds begin just right of the centered hours and minutes
        // string.
        mDigitalSecondPaint = new Paint(mDigitalHourPaint);
        mDigitalSecondPaint.setTextAlign(Paint.Align.LEFT);
        mDigitalSecondPaint.setColor(mDigitalTextColor);

        mTwelveTipsPaint = new Paint();
        mTwelveTipsPaint.setStyle(Paint.Style.FILL);
        mTwelveTipsPaint.setColor(mDigitalTextColor);
        mTwelveTipsPaint.setAntiAlias(true);
        mTwelveTipsPaint.setTextAlign(Paint.Align.RIGHT);
        mTwelveTipsPaint.setTypeface(mDigitalTypeface);

        mWidgetPicPaint = new Paint();
        mWidgetPicPaint.setFilterBitmap(true);
        mWidgetPicPaint.setColorFilter(new LightingColorFilter(mDigitalTextColor, 0));

        mDatePaint = new Paint();
        mDatePaint.setStyle(Paint.Style.FILL);
        mDatePaint.setColor(mDigitalTextColor);
        mDatePaint.setAntiAlias(true);
        mDatePaint.setTextAlign(Paint.Align.CENTER);
        mDatePaint.setTypeface(mDigitalTypeface);

        mTitlePaint = new Paint();
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setColor(Color.WHITE);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTypeface(mTitleTypeface);

        // Copy of the title paint used for the smaller brand line. Only its text size differs, set
        // in changeSurface.
        mSecondTitlePaint = new Paint(mTitlePaint);

        mSecondPaint = new Paint();
        mSecondPaint.setColor(mDigitalTextColor);
        mSecondPaint.setAntiAlias(true);
        mSecondPaint.setStyle(Paint.Style.FILL);

        mMaskCirclePaint = new Paint();
        mMaskCirclePaint.setColor(Color.BLACK);
        mMaskCirclePaint.setStyle(Paint.Style.STROKE);
        mMaskCirclePaint.setAntiAlias(true);

        mTickSmallPaint = new Paint();
        mTickSmallPaint.setColor(Color.WHITE);
        mTickSmallPaint.setAntiAlias(true);
        mTickSmallPaint.setStyle(Paint.Style.STROKE);

        mTickBigPaint = new Paint();
        mTickBigPaint.setColor(mElementsColor);
        mTickBigPaint.setAntiAlias(true);
        mTickBigPaint.setStyle(Paint.Style.STROKE);

        // ################################## WIDGETS #######################################
        mWBatteryWatch = newWidget(parent, "BATT_WATCH", 18, pathGiver);
        ((BridgeBattery) mWBatteryWatch.getBridgeData()).setBitmapArray(res.obtainTypedArray(R.array.battw_arrays));

        // Each battery widget's bridge is cast to BridgeBattery and receives a typed array of
        // level pictures. The cast fails if the widget created for that type carries a different
        // bridge.
        mWBatteryMobile = newWidget(parent, "BATT_MOBILE", 1, pathGiver);
        ((BridgeBattery) mWBatteryMobile.getBridgeData()).setBitmapArray(res.obtainTypedArray(R.array.battm_arrays));

        // ################################## INTERACTIVE AREAS #######################################
        mWidgetLeft = newComplication(parent, "WIDGET_LEFT", 7, LEFT_DIAL_COMPLICATION, pathGiver);
        // Left and right complications start with type 7 and the center with type 0. Config keys
        // WIDGET_LEFT, WIDGET_CENTER and WIDGET_RIGHT can replace these types later.
        mWidgetCenter = newComplication(parent, "WIDGET_CENTER", 0, CENTER_DIAL_COMPLICATION, pathGiver);
        mWidgetRight = newComplication(parent, "WIDGET_RIGHT", 7, RIGHT_DIAL_COMPLICATION, pathGiver);

        // Each shortcut gets its storage key, a UI key and a default value.
        mShortcutTLeft = newShortcut("SHORTCUT_TLEFT", "CUSTOM_SHORTCUT_VALUE0", 0);
        mShortcutTRight = newShortcut("SHORTCUT_TRIGHT", "CUSTOM_SHORTCUT_VALUE1", 4);
        mShortcutBLeft = newShortcut("SHORTCUT_BLEFT", "CUSTOM_SHORTCUT_VALUE2", 3);
        mShortcutBRight = newShortcut("SHORTCUT_BRIGHT", "CUSTOM_SHORTCUT_VALUE3", 8);

        // Toggle and locker take no parent or pathGiver. Their positions are set in changeSurface.
        mToggle = new InteractiveAreaToggle(mContext, "KEY_TOGGLE");
        mLocker = new InteractiveAreaLocker(mContext, "KEY_LOCKER");
    }

    /**
     * Factory that subclasses can override to supply another widget implementation. Here the
     * complicationId argument does not reach the constructed area.
     */
    protected InteractiveAreaWidget newComplication(final IInteractiveAreaUser parent, final String key, int type, int complicationId, PathGiver pathGiver){
        return new InteractiveAreaWidget(mContext, parent, key, type, pathGiver);
    }

    /**
     * Same construction as newComplication without a slot id. It is used for the two battery
     * widgets.
     */
    protected InteractiveAreaWidget newWidget(final IInteractiveAreaUser parent, final String key, int type, PathGiver pathGiver){
        return new InteractiveAreaWidget(mContext, parent, key, type, pathGiver);
    }

    /**
     * Factory for the corner shortcut areas. It is overridable like the widget factories.
     */
    protected InteractiveAreaShortcut newShortcut(final String key, String uiKey, int value){
        return new InteractiveAreaShortcut(mContext, key, uiKey, value);
    }

    @Override
    protected float getScale(){
        // All layout numbers use a 600-unit-wide design grid. On a 390 px wide surface the scale
        // is 0.65, so the design point 125 lands at 81.25 px.
        return mWidth / 600f;
    }

    /**
     * Recomputes everything tied to surface size: area positions, scaled bitmaps, stroke widths
     * and text sizes. It reads mWidth, mHeight and mScale, which must already hold the new surface
     * values.
     */
    @Override
    public void changeSurface(){
        Resources res = mContext.getResources();
        // Locker sits at design point (210,170) and the toggle at the exact surface center.
        // Battery widgets sit on the y=365 row at x=125 for the phone and x=475 for the watch.
        mLocker.setAreaParameters(210*mScale, 170*mScale, mScale, TOUCH_AREA_SIZE, 0.8f);
        mToggle.setAreaParameters(mWidth / 2f, mHeight / 2f, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
        mWBatteryMobile.setAreaParameters(125*mScale, 365*mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
        mWBatteryWatch.setAreaParameters(475*mScale, 365*mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
        // Three complications on the y=493 row, 100 design units apart (200, 300, 400). The center
        // one sits on the vertical axis of a 600-wide design.
        mWidgetLeft.setAreaParameters(200*mScale, 493*mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR, WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        mWidgetCenter.setAreaParameters(300*mScale, 493*mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR, WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        mWidgetRight.setAreaParameters(400*mScale, 493*mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR, WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        // Range values are shown as lines. The text, icon and range-line offsets below are the
        // same for all three, so they stay aligned on their shared row.
        mWidgetLeft.setRangeAsLine();
        mWidgetCenter.setRangeAsLine();
        mWidgetRight.setRangeAsLine();
        mWidgetLeft.setTextDisplayOffset(5, -5, 15);
        mWidgetCenter.setTextDisplayOffset(5, -5, 15);
        mWidgetRight.setTextDisplayOffset(5, -5, 15);
        mWidgetLeft.setIconDisplayOffset(0, -15, 0, 20);
        mWidgetCenter.setIconDisplayOffset(0, -15, 0, 20);
        mWidgetRight.setIconDisplayOffset(0, -15, 0, 20);
        mWidgetLeft.setRangeLineDisplayOffset(0, 20);
        mWidgetCenter.setRangeLineDisplayOffset(0, 20);
        mWidgetRight.setRangeLineDisplayOffset(0, 20);
        // Every hand, shadow, mini dial and logo is scaled by the same factor. The pivot math in
        // drawNow, which uses half of each scaled width and height, expects this uniform scale.
        mCadranScaledBitmap = Bitmap.createScaledBitmap(mCadranBitmap, (int)(mCadranBitmap.getWidth()*mScale), (int)(mCadranBitmap.getHeight()*mScale), true);
        mHoursScaledBitmap = Bitmap.createScaledBitmap(mHoursBitmap, (int)(mHoursBitmap.getWidth()*mScale), (int)(mHoursBitmap.getHeight()*mScale), true);
        mHoursAScaledBitmap = Bitmap.createScaledBitmap(mHoursABitmap, (int)(mHoursABitmap.getWidth()*mScale), (int)(mHoursABitmap.getHeight()*mScale), true);
        mHoursShScaledBitmap = Bitmap.createScaledBitmap(mHoursShBitmap, (int)(mHoursShBitmap.getWidth()*mScale), (int)(mHoursShBitmap.getHeight()*mScale), true);
        mMinutesScaledBitmap = Bitmap.createScaledBitmap(mMinutesBitmap, (int)(mMinutesBitmap.getWidth()*mScale), (int)(mMinutesBitmap.getHeight()*mScale), true);
        mMinutesAScaledBitmap = Bitmap.createScaledBitmap(mMinutesABitmap, (int)(mMinutesABitmap.getWidth()*mScale), (int)(mMinutesABitmap.getHeight()*mScale), true);
        mMinutesShScaledBitmap = Bitmap.createScaledBitmap(mMinutesShBitmap, (int)(mMinutesShBitmap.getWidth()*mScale), (int)(mMinutesShBitmap.getHeight()*mScale), true);
        mSecondsScaledBitmap = Bitmap.createScaledBitmap(mSecondsBitmap, (int)(mSecondsBitmap.getWidth()*mScale), (int)(mSecondsBitmap.getHeight()*mScale), true);
        mSecondsShScaledBitmap = Bitmap.createScaledBitmap(mSecondsShBitmap, (int)(mSecondsShBitmap.getWidth()*mScale), (int)(mSecondsShBitmap.getHeight()*mScale), true);
        mLogoScaledBitmap = Bitmap.createScaledBitmap(mLogoBitmap, (int)(mLogoBitmap.getWidth()*mScale), (int)(mLogoBitmap.getHeight()*mScale), true);
        mLogo2ScaledBitmap = Bitmap.createScaledBitmap(mLogo2Bitmap, (int)(mLogo2Bitmap.getWidth()*mScale), (int)(mLogo2Bitmap.getHeight()*mScale), true);
        // Loads the background texture at mBgIdx. The TypedArray is recycled right after reading
        // because it is a pooled resource object.
        TypedArray bgArr = mContext.getResources().obtainTypedArray(R.array.bg_arrays);
        Bitmap tmpBmp = ((BitmapDrawable)bgArr.getDrawable(mBgIdx)).getBitmap();
        bgArr.recycle();
        mBgScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        // Stroke widths are in design units times mScale. A 3-unit tick on a 390 px face is 1.95
        // px wide.
        mMaskCirclePaint.setStrokeWidth(48*mScale);
        mTickBigPaint.setStrokeWidth(3*mScale);
        mTickSmallPaint.setStrokeWidth(1*mScale);
        mSecondPaint.setStrokeWidth(4*mScale);
        mTickColoredBattBigPaint.setStrokeWidth(4*mScale);
        mTickUnColoredBattBigPaint.setStrokeWidth(4*mScale);

        // Text sizes scale from a 320-wide reference instead of 600. A dimension of 20 on a 480 px
        // surface becomes 20 × 1.5 = 30.
        float ratio = mWidth / 320f;
        Logger.d(TAG, "changeSurface: ratio = "+ratio);
        mTextBatteryPaint.setTextSize(res.getDimension(R.dimen.mTextBatteryPaint)*ratio);
        mTextBattery2Paint.setTextSize(res.getDimension(R.dimen.mTextBatteryPaint)*ratio);
        mDigitalHourPaint.setTextSize(res.getDimension(R.dimen.mDigitalHourPaint)*ratio);
        mDigitalSecondPaint.setTextSize(res.getDimension(R.dimen.mDigitalSecondPaint)*ratio);
        mTwelveTipsPaint.setTextSize(res.getDimension(R.dimen.mTwelveTipsPaint)*ratio);
        mDatePaint.setTextSize(res.getDimension(R.dimen.mDatePaint)*ratio);
        mWidgetTextPaint.setTextSize(res.getDimension(R.dimen.mWidgetTextPaint)*ratio);
        mShortcutTextPaint.setTextSize(res.getDimension(R.dimen.mShortcutTextPaint)*ratio);
        mDayTextPaint.setTextSize(res.getDimension(R.dimen.mDayTextPaint)*ratio);
        mTitlePaint.setTextSize(res.getDimension(R.dimen.mTitlePaint)*ratio);
        mSecondTitlePaint.setTextSize(res.getDimension(R.dimen.mSecondTitlePaint)*ratio);

    }


    // ################################## COLOR HELPERS #######################################
    private void setBgBlenderColor(){
        // OVERLAY with white would still change the texture, so white is treated as "no blending"
        // and the filter is removed.
        if (mInteractiveBlendBgColor == Color.WHITE){
            mBlenderBgPaint.setColorFilter(null);
        }else{
            mBlenderBgPaint.setColorFilter(new PorterDuffColorFilter(mInteractiveBlendBgColor, PorterDuff.Mode.OVERLAY));
        }
    }

    private void setBgColor(){
        // Tints the digital panel only in interactive mode or full ambient (ambientFull 2). In
        // other ambient modes the filter is removed, so the panel shows its own pixels.
        if (!isInAmbientMode() || mConfig.getAmbientFull() == 2) {
            LightingColorFilter cf = new LightingColorFilter(mInteractiveColor, 0);
            mBackgroundDigitalPaint.setColorFilter(cf);
        }else{
            mBackgroundDigitalPaint.setColorFilter(null);
        }
    }
    private void setDigitalTextColor(){
        // Sets every digital text and range paint from one color: mDigitalTextColor when
        // interactive or full ambient, otherwise mAmbientColor. The uncolored range paint always
        // keeps the 0x6F alpha mask.
        if (!isInAmbientMode() || mConfig.getAmbientFull() == 2){
            mSecondPaint.setColor(mDigitalTextColor);
            mDigitalHourPaint.setColor(mDigitalTextColor);

            mDigitalSecondPaint.setColor(mDigitalTextColor);
            mTwelveTipsPaint.setColor(mDigitalTextColor);
            mTextBatteryPaint.setColor(mDigitalTextColor);
            mTextBattery2Paint.setColor(mDigitalTextColor);
            mWidgetPicPaint.setColorFilter(new LightingColorFilter(mDigitalTextColor, 0));

            mDatePaint.setColor(mDigitalTextColor);
            mWidgetTextPaint.setColor(mDigitalTextColor);
            mTickColoredBattBigPaint.setColor(mDigitalTextColor);
            // Re-derived here rather than copied from the colored paint, because its alpha must
            // stay reduced after each color change.
            mTickUnColoredBattBigPaint.setColor(mDigitalTextColor & 0x6FFFFFFF );
        }else{
            mSecondPaint.setColor(mAmbientColor);
            mDigitalHourPaint.setColor(mAmbientColor);
            mDigitalSecondPaint.setColor(mAmbientColor);
            mTwelveTipsPaint.setColor(mAmbientColor);
            mTextBatteryPaint.setColor(mAmbientColor);
            mTextBattery2Paint.setColor(mAmbientColor);
            mWidgetPicPaint.setColorFilter(new LightingColorFilter(mAmbientColor, 0));

            mDatePaint.setColor(mAmbientColor);
            mWidgetTextPaint.setColor(mAmbientColor);
            mTickColoredBattBigPaint.setColor(mAmbientColor);
            mTickUnColoredBattBigPaint.setColor(mAmbientColor & 0x6FFFFFFF );
        }
    }

    private void setElementsColor(){
        // Uses the same interactive-or-full-ambient test as the other setters. All four stay
        // consistent when called together from updateForAmbientMode.
        if (!isInAmbientMode() || mConfig.getAmbientFull() == 2) {
            mTickBigPaint.setColor(mElementsColor);
            ColorFilter cf = new LightingColorFilter(mElementsColor, 0);
            mElementsPaint.setColorFilter(cf);
            mNeedlesSecPaint.setColorFilter(cf);
        }else{
            mTickBigPaint.setColor(mAmbientColor);
            ColorFilter cf = new LightingColorFilter(mAmbientColor, 0);
            mElementsPaint.setColorFilter(cf);
            mNeedlesSecPaint.setColorFilter(cf);
        }
    }

    private void setBgPlainColor(){
        // In reduced ambient the plain background is forced to black whatever color is configured.
        if (!isInAmbientMode() || mConfig.getAmbientFull() == 2){
            mBackgroundPaint.setColor(mBgPlainColor);
        }else{
            mBackgroundPaint.setColor(Color.BLACK);
        }
    }


    /**
     * Applies one config value. It returns true when the key belongs to this painter, whether or
     * not the value changed, and passes unknown keys to the superclass. Color keys only change
     * Paints, so a cached background keeps its old colors until it is regenerated.
     */
    @Override
    public boolean updateUiForKey(final IInteractiveAreaUser parent, final String key, final int newInt) {
        // Check which data have been changed
        if (key.equals("BACKGROUND_SW")) {
            // Only 1 selects plain color; any other value selects the texture. The flag is read by
            // the next generateBackground call.
            mBgIsPlainColor = newInt == 1;
            return true;
        }else if (key.equals("BACKGROUND_COL")) {
            // Equal values are ignored, which avoids allocating a new color filter and logging on
            // repeated identical updates.
            if (newInt != mBgPlainColor) {
                Logger.d(TAG, "updateUiForKey: mBgPlainColor value="+newInt);
                mBgPlainColor = newInt;
                setBgPlainColor();
            }
            return true;
        }else if (key.equals("BACKGROUND_IDX")) {
            // The bitmap is not reloaded here. Setting mNeedRecycleBg defers the reload to
            // generateBackground, which runs on the next frame without a cached background.
            if (mBgIdx != newInt) {
                mBgIdx = newInt;
                mNeedRecycleBg = true;
                Logger.d(TAG, "updateUiForKey: Update Bg");
            }
            return true;
        }else if (key.equals("BG_COLOR")) {
            // Same pattern for each color key: store the value, then rebuild only the Paints that
            // depend on it.
            if (newInt != mInteractiveColor) {
                Logger.d(TAG, "updateUiForKey: mInteractiveColor value="+newInt);
                mInteractiveColor = newInt;
                setBgColor();
            }
            return true;
        }else if (key.equals("DIGIT_TEXT_COLOR")) {
            if (newInt != mDigitalTextColor) {
                Logger.d(TAG, "updateUiForKey: mDigitalTextColor value="+newInt);
                mDigitalTextColor = newInt;
                setDigitalTextColor();
            }
            return true;
        }else if (key.equals("ELEMENTS_COLOR")) {
            if (newInt != mElementsColor) {
                Logger.d(TAG, "updateUiForKey: mElementsColor value="+newInt);
                mElementsColor = newInt;
                setElementsColor();
            }
            return true;
        }else if (key.equals("BG_BLEND_COLOR")) {
            if (newInt != mInteractiveBlendBgColor) {
                Logger.d(TAG, "updateUiForKey: mInteractiveBlendBgColor value="+newInt);
                mInteractiveBlendBgColor = newInt;
                setBgBlenderColor();
            }
            return true;
        }else if (key.equals("SHORTCUT_TLEFT")) {
            // Changing a shortcut also asks the parent to recompute the face style. The dial
            // complications below do not do this.
            mShortcutTLeft.setType(newInt);
            parent.computeWatchFaceStyle();
            return true;
        }else if (key.equals("SHORTCUT_TRIGHT")) {
            mShortcutTRight.setType(newInt);
            parent.computeWatchFaceStyle();
            return true;
        }else if (key.equals("SHORTCUT_BRIGHT")) {
            mShortcutBRight.setType(newInt);
            parent.computeWatchFaceStyle();
            return true;
        }else if (key.equals("SHORTCUT_BLEFT")) {
            mShortcutBLeft.setType(newInt);
            parent.computeWatchFaceStyle();
            return true;
        }else if (!mIsWidget){
            if (key.equals("WIDGET_LEFT")) {
                mWidgetLeft.setType(newInt);
                return true;
            }else if (key.equals("WIDGET_CENTER")) {
                mWidgetCenter.setType(newInt);
                return true;
            }else if (key.equals("WIDGET_RIGHT")) {
                mWidgetRight.setType(newInt);
                return true;
            }
        }
        // Hand the rest of the possible Data to the parent class
        return super.updateUiForKey(parent, key, newInt);
    }

    @Override
    public void updateForAmbientMode(boolean isInAmbientMode) {

        // Both branches call the four color setters. Each setter checks ambient state itself, so
        // they must run after the mode has changed for isInAmbientMode to return the new value.
        if (isInAmbientMode){
            setDigitalTextColor();
            setBgColor();
            setElementsColor();
            setBgPlainColor();

            mShortcutTextPaint.setColor(mAmbientColor);
            mDayTextPaint.setColor(mAmbientColor);
            ColorFilter cf = new LightingColorFilter(mAmbientColor, 0);
            mNeedlesPaint.setColorFilter(cf);
            mTickSmallPaint.setColor(mAmbientColor);
            // On low-bit ambient displays antialiasing is turned off for the text, tick, overlay
            // and background paints. mNeedlesPaint, mNeedlesSecPaint and mBlenderBgPaint are not
            // changed here.
            if (mLowBitAmbient){
                mBackgroundPaint.setAntiAlias(false);
                mTextBatteryPaint.setAntiAlias(false);
                mTextBattery2Paint.setAntiAlias(false);
                mWidgetTextPaint.setAntiAlias(false);
                mWidgetPicPaint.setAntiAlias(false);
                mShortcutTextPaint.setAntiAlias(false);
                mDayTextPaint.setAntiAlias(false);
                mDigitalHourPaint.setAntiAlias(false);
                mDigitalSecondPaint.setAntiAlias(false);
                mTwelveTipsPaint.setAntiAlias(false);
                mDatePaint.setAntiAlias(false);
                mTitlePaint.setAntiAlias(false);
                mSecondTitlePaint.setAntiAlias(false);
                mSecondPaint.setAntiAlias(false);
                mMaskCirclePaint.setAntiAlias(false);
                mTickSmallPaint.setAntiAlias(false);
                mTickBigPaint.setAntiAlias(false);
                mElementsPaint.setAntiAlias(false);
                mOverNeedlesPaint.setAntiAlias(false);
            }
        }else{
            // Restores interactive colors and turns antialiasing back on for the same list of
            // paints, whether or not low-bit mode had turned it off.
            setDigitalTextColor();
            setBgColor();
            setElementsColor();
            setBgPlainColor();

            mShortcutTextPaint.setColor(mContext.getResources().getColor(R.color.shortcut));
            mDayTextPaint.setColor(mContext.getResources().getColor(R.color.shortcut));
            mNeedlesPaint.setColorFilter(null);
            mTickSmallPaint.setColor(Color.WHITE);
            mBackgroundPaint.setAntiAlias(true);
            mTextBatteryPaint.setAntiAlias(true);
            mTextBattery2Paint.setAntiAlias(true);
            mWidgetTextPaint.setAntiAlias(true);
            mWidgetPicPaint.setAntiAlias(true);
            mShortcutTextPaint.setAntiAlias(true);
            mDayTextPaint.setAntiAlias(true);
            mDigitalHourPaint.setAntiAlias(true);
            mDigitalSecondPaint.setAntiAlias(true);
            mTwelveTipsPaint.setAntiAlias(true);
            mDatePaint.setAntiAlias(true);
            mTitlePaint.setAntiAlias(true);
            mSecondTitlePaint.setAntiAlias(true);
            mSecondPaint.setAntiAlias(true);
            mMaskCirclePaint.setAntiAlias(true);
            mTickSmallPaint.setAntiAlias(true);
            mTickBigPaint.setAntiAlias(true);
            mElementsPaint.setAntiAlias(true);
            mOverNeedlesPaint.setAntiAlias(true);
        }
    }

    @Override
    public void setRound(boolean isRound){
        super.setRound(isRound);
        // Round faces put shortcuts near the four diagonal corners, mirrored from the right and
        // bottom edges: x=119 and y=114 design units. Square faces put them on the left and right
        // edges, 80 units above and below the middle.
        if (isRound){
            mShortcutTLeft.setAreaParameters(119 * mScale, 114 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
            mShortcutTRight.setAreaParameters(mWidth - 119 * mScale, 114 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
            mShortcutBLeft.setAreaParameters(119 * mScale, mHeight - 114 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
            mShortcutBRight.setAreaParameters(mWidth - 119 * mScale, mHeight - 114 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
        }else{
            // The square layout computes vertical positions from mWidth, which assumes a square
            // surface where width equals height.
            mShortcutTLeft.setAreaParameters(42 * mScale, mWidth / 2f - 80 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
            mShortcutTRight.setAreaParameters(558 * mScale, mWidth / 2f - 80 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
            mShortcutBLeft.setAreaParameters(42 * mScale, mWidth / 2f + 80 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
            mShortcutBRight.setAreaParameters(558 * mScale, mWidth / 2f + 80 * mScale, mScale, TOUCH_AREA_SIZE, ICON_FACTOR);
        }
        Resources res = mContext.getResources();
        // Battery overlays are shared by both shapes. The five other overlays have round and
        // square variants chosen by mIsRound, which super.setRound has just updated.
        Drawable battRoundM = res.getDrawable(R.drawable.battroundm);
        Drawable battRoundW = res.getDrawable(R.drawable.battroundw);
        Drawable overlay;
        Drawable overlayAmbient;
        Drawable bgOverlay;
        Drawable bgOverlay2;
        Drawable bgDigital;

        if (mIsRound) {
            overlay = res.getDrawable(R.drawable.overlayround);
            overlayAmbient = res.getDrawable(R.drawable.overlayambientround);
            bgOverlay = res.getDrawable(R.drawable.bgoverlayround);
            bgOverlay2 = res.getDrawable(R.drawable.bgoverlay2round);
            bgDigital = res.getDrawable(R.drawable.bgdigitalround);

        }else{
            overlay = res.getDrawable(R.drawable.overlaysquare);
            overlayAmbient = res.getDrawable(R.drawable.overlayambientsquare);
            bgOverlay = res.getDrawable(R.drawable.bgoverlaysquare);
            bgOverlay2 = res.getDrawable(R.drawable.bgoverlay2square);
            bgDigital = res.getDrawable(R.drawable.bgdigitalsquare);
        }

        // Each chosen overlay is scaled by mScale into a field that generateBackground and
        // generateBlended read. setRound must therefore run before the first background is
        // generated.
        Bitmap tmpBmp = ((BitmapDrawable)overlay).getBitmap();
        mBg2ScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        tmpBmp = ((BitmapDrawable)overlayAmbient).getBitmap();
        mBgAmbScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        tmpBmp = ((BitmapDrawable)bgOverlay).getBitmap();
        mBgOverScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        tmpBmp = ((BitmapDrawable)bgOverlay2).getBitmap();
        mBgOver2ScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        tmpBmp = ((BitmapDrawable)bgDigital).getBitmap();
        mBgDigitScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        tmpBmp = ((BitmapDrawable)battRoundM).getBitmap();
        mBattOverlayMScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        tmpBmp = ((BitmapDrawable)battRoundW).getBitmap();
        mBattOverlayWScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

    }

    @Override
    public void needGenerateBackgroundAmbient(){
        // Recycling frees the bitmap memory immediately. Nulling it makes the next ambient frame
        // rebuild it.
        if (mGenBgAmbient != null) {
            mGenBgAmbient.recycle();
            mGenBgAmbient = null;
        }
    }

    @Override
    public void needGenerateBackgroundInteractive(){
        // Same for the interactive cache. Call it after any config change whose effect is baked
        // into the background.
        if (mGenBgInteractive != null){
            mGenBgInteractive.recycle();
            mGenBgInteractive = null;
        }
    }


    @Override
    protected void drawNow(Canvas canvas){
        // Paints one frame in a fixed order: cached background, second dashes, battery readouts,
        // digital time, date, complications, mini dials, shortcuts, locker, then the hands. Later
        // layers cover earlier ones.
        boolean interactiveMode = !isInAmbientMode();

        int ambientFull = mConfig.getAmbientFull();

        if (interactiveMode){
            drawBg:
            {
                // The interactive background is always built in full mode.
                if (mGenBgInteractive == null) {
                    mGenBgInteractive = generateBackground( true);

                }
                canvas.drawBitmap(mGenBgInteractive, 0, 0, null);
            }
        }else{
            drawAmbientBg:
            {
                if (mGenBgAmbient == null) {
                    // The ambient background is built in full mode only when ambientFull is 2;
                    // otherwise it gets the reduced ambient layout.
                    mGenBgAmbient = generateBackground(ambientFull == 2);

                }
                canvas.drawBitmap(mGenBgAmbient, 0, 0, null);
            }
        }

        // Hand rotations and centered text use the surface center. The fixed decorations use
        // design coordinates times mScale.
        float centerX = mWidth / 2f;
        float centerY = mHeight / 2f;

        // Get seconds and milliseconds for smooth seconds display
        int hours = mTime.getHours();
        int minutes = mTime.getMinutes();
        int seconds = mTime.getSeconds();
        int mseconds = mTime.getMilliSeconds();


        if (mConfig.getDisplaySecondDots() && (interactiveMode || mConfig.getAmbientFull() == 2) ) {
            // Draws up to ten dashes counting seconds within the current ten. At 37 s seven dashes
            // appear; at 40 s the 0 becomes 10, so all ten show. In ambient or widget mode the
            // count starts at 60, which also gives 10. Dashes are 23 units long and 29 apart,
            // spanning x=158 to 442.
            int loop = !mIsWidget && interactiveMode ? seconds : 60;
            loop = loop %10;
            loop = loop ==0 ? 10 : loop;
            for (int i = 0; i < loop; i++) {
                canvas.drawLine(158 * mScale + 29 * i * mScale, 385 * mScale, 158 * mScale + 29 * i * mScale + 23 * mScale, 385 * mScale, mSecondPaint);
            }
        }

        drawCustomData:{
            // Battery readouts show when interactive, in full ambient, or when battery display is
            // enabled for ambient. In reduced ambient with ambientFull 0 the watch shows text
            // only, without the level picture.
            if (interactiveMode || ambientFull == 2 || mConfig.getBatteryAmb()) {
                if (!mConfig.getHideBattW()) {
                    canvas.drawText(mWBatteryWatch.getAsText(mWidgetFormatter), 495 * mScale, 367 * mScale, mTextBatteryPaint);
                    // The picture is skipped when the bridge has none yet, so a missing level
                    // image leaves only the text.
                    if (interactiveMode || ambientFull != 0) {
                        Bitmap bmp = ((BridgeBattery) mWBatteryWatch.getBridgeData()).getBitmapBattery();
                        if (bmp != null) {
                            canvas.drawBitmap(bmp, 434 * mScale, 351 * mScale, mWidgetPicPaint);
                        }
                    }
                }

                // The phone battery also waits for mDataReady, and unlike the watch battery it
                // draws nothing at all, not even text, when ambientFull is 0.
                if (!mConfig.getHideBattM() && mDataReady.get()) {
                    if (interactiveMode || ambientFull != 0 ) {
                        canvas.drawText(mWBatteryMobile.getAsText(mWidgetFormatter), 105 * mScale, 367 * mScale, mTextBattery2Paint);
                        Bitmap bmp = ((BridgeBattery) mWBatteryMobile.getBridgeData()).getBitmapBattery();
                        if (bmp != null) {
                            canvas.drawBitmap(bmp, 49 * mScale, 351 * mScale, mWidgetPicPaint);
                        }
                    }
                }
            }

            // Digital time uses one format for both clocks. With leading zeros 9:05 is "09:05",
            // without them "9:05"; minutes are always two digits.
            if (interactiveMode || mConfig.getAmbientFull() == 2 || mConfig.getDigitalAmb()) {
                float textWidth;
                String strWatchTime, strTime;
                String format =  mConfig.getLeadingZero() ? "%02d:%02d" : "%d:%02d";

                if (mConfig.getTwelveMode()) {
                    // Maps 24-hour to 12-hour: 0 gives 12, 13 gives 1, and 12 stays 12. The AM/PM
                    // tag is right-aligned to end at the left edge of the centered time string.
                    strWatchTime = String.format(format, hours == 0 ? 12 : hours > 12 ? hours - 12 : hours, minutes);
                    textWidth = Utils.getWidthFromString(strWatchTime, mDigitalHourPaint);
                    if (hours < 12) {
                        canvas.drawText("AM", centerX - textWidth / 2, 413 * mScale, mTwelveTipsPaint);
                    } else {
                        canvas.drawText("PM", centerX - textWidth / 2, 413 * mScale, mTwelveTipsPaint);
                    }
                } else {
                    strWatchTime = String.format(format, hours, minutes);
                    textWidth = Utils.getWidthFromString(strWatchTime, mDigitalHourPaint);
                }
                canvas.drawText(strWatchTime, centerX, 436 * mScale, mDigitalHourPaint);

                // Seconds are drawn only on an interactive face, not in widget mode, placed 5
                // design units right of the time text's right edge.
                if (!mIsWidget && interactiveMode) {
                    strTime = String.format("%02d", seconds);
                    canvas.drawText(strTime, centerX + textWidth / 2 + (5 * mScale), 436 * mScale, mDigitalSecondPaint);
                }

                if (mConfig.getSecondTimezone() != 0) {
                    // A second time zone setting of 0 means none. A value of n reads the nth entry
                    // of the timezones array (index n−1), and the current time there comes from a
                    // fresh Calendar.
                    TimeZone tz = TimeZone.getTimeZone(mContext.getResources().getStringArray(R.array.timezones)[mConfig.getSecondTimezone() - 1]);
                    Calendar cal = Calendar.getInstance(tz);
                    int localHours = cal.get(Calendar.HOUR_OF_DAY);
                    int localMinutes = cal.get(Calendar.MINUTE);

                    // The city label is the last segment of the zone ID with underscores replaced
                    // by spaces. "America/New_York" becomes "New York", then "NEW YORK" when
                    // drawn.
                    String[] text = tz.getID().split("/");
                    String strCity = text[text.length - 1];
                    strCity = strCity.replace("_", " ");

                    if (mConfig.getTwelveMode()) {
                        strTime = String.format(format, localHours == 0 ? 12 : localHours > 12 ? localHours - 12 : localHours, localMinutes );
                        if (localHours < 12) {
                            strTime += " AM";
                        } else {
                            strTime += " PM";
                        }
                    } else {
                        strTime = String.format(format, localHours, localMinutes);
                    }
                    canvas.drawText(strTime + " - " + strCity.toUpperCase(), centerX, 458 * mScale, mDatePaint);
                }
            }

            // Date line sits above the time at y=371 and reuses the date paint used by the
            // second-timezone line.
            if (interactiveMode || mConfig.getAmbientFull() == 2 || mConfig.getDateAmb()) {
                String strDateWatch = Utils.getFullWatchDate(true, mConfig.getEuropeanDate(), mConfig.getForcedUsDate());
                strDateWatch = strDateWatch.toUpperCase();
                canvas.drawText(strDateWatch, centerX, 371 * mScale, mDatePaint);
            }

            // Complications draw only when data is ready and the face is interactive or in any
            // ambient mode other than 0. The boolean argument tells them whether full-mode
            // conditions hold.
            if ((interactiveMode || ambientFull != 0) && mDataReady.get() ) {
                mWidgetRight.display(canvas, mWidgetFormatter, interactiveMode || ambientFull == 2, mWidgetTextPaint, mWidgetPicPaint, mTickUnColoredBattBigPaint, mTickColoredBattBigPaint);
                mWidgetCenter.display(canvas, mWidgetFormatter, interactiveMode || ambientFull == 2, mWidgetTextPaint, mWidgetPicPaint, mTickUnColoredBattBigPaint, mTickColoredBattBigPaint);
                mWidgetLeft.display(canvas, mWidgetFormatter, interactiveMode || ambientFull == 2, mWidgetTextPaint, mWidgetPicPaint, mTickUnColoredBattBigPaint, mTickColoredBattBigPaint);
            }

            if (interactiveMode){
                // Draw the mini watches
                canvas.save();
                // Twenty-four-hour mini dial: one turn per day, including minutes. At 18:30 it
                // rotates 360 × 18.5 / 24 = 277.5°.
                canvas.rotate(360f * (hours + minutes/60f) / 24f ,139 * mScale, 241 * mScale);
                canvas.drawBitmap(mCadranScaledBitmap, 139 * mScale - mCadranScaledBitmap.getWidth()/2f, 241 * mScale - mCadranScaledBitmap.getHeight()/2f, mNeedlesSecPaint);
                canvas.restore();

                canvas.save();
                // Second mini dial turns 6° per second, so 45 s gives 270°. Both dials here draw
                // only in interactive mode.
                canvas.rotate(seconds * 6f ,461 * mScale, 241 * mScale);
                canvas.drawBitmap(mCadranScaledBitmap, 461 * mScale - mCadranScaledBitmap.getWidth()/2f, 241 * mScale - mCadranScaledBitmap.getHeight()/2f, mNeedlesSecPaint);
                canvas.restore();
            }
            if (interactiveMode || mConfig.getAmbientFull() == 2 || mConfig.getAmbientDeco()) {
                // Draw the day
                int day = mTime.getWeekDay();
                // One seventh of a turn per weekday value, matching the seven-label ring that
                // generateBackground draws around the same area. A value of 3 gives about 154.3°.
                float angleDay = 360f * day / 7f;

                canvas.save();
                canvas.rotate(angleDay, 300 * mScale, 124 * mScale);
                canvas.drawBitmap(mCadranScaledBitmap, 300 * mScale - mCadranScaledBitmap.getWidth()/2f, 124 * mScale - mCadranScaledBitmap.getHeight()/2f, mNeedlesSecPaint);
                canvas.restore();
            }


        }

        drawShortcuts:{
            // Shortcut labels hide when configured off, and in reduced ambient unless ambient
            // decorations are enabled.
            if (!mConfig.getShortcutHide() && (interactiveMode || mConfig.getAmbientFull() == 2 || mConfig.getAmbientDeco())) {
                if (mIsRound) {
                    // Text along a clockwise arc extends outward and along a counterclockwise arc
                    // inward. The clockwise right arc therefore uses the larger inset (24) and the
                    // reversed left arc the smaller one (10), so both labels sit a similar
                    // distance from the edge.
                    float adjymax = 24 * mScale;
                    float adjymin = 10 * mScale;

                    Path rightPath = new Path();
                    RectF rightArc = new RectF(adjymax, adjymax, mWidth - adjymax, mWidth - adjymax);
                    rightPath.addArc(rightArc, -20, 40);

                    Path leftPath = new Path();
                    RectF leftArc = new RectF(adjymin, adjymin, mWidth - adjymin, mWidth - adjymin);
                    leftPath.addArc(leftArc, 200, -40);

                    canvas.save();
                    // Rotating −135° carries the 3 o'clock arc to the upper left and the 9 o'clock
                    // arc to the lower right. That is why top-left and bottom-right are drawn
                    // first; adding 90° next brings the arcs to the upper right and lower left.
                    canvas.rotate(-135, mWidth / 2f, mHeight / 2f);
                    mShortcutTLeft.displayAsTextOnPath(canvas, rightPath, 0,0, mShortcutTextPaint);

                    mShortcutBRight.displayAsTextOnPath(canvas, leftPath, 0,0,  mShortcutTextPaint);

                    canvas.rotate(90, mWidth / 2f, mHeight / 2f);
                    mShortcutTRight.displayAsTextOnPath(canvas, rightPath, 0,0, mShortcutTextPaint);

                    mShortcutBLeft.displayAsTextOnPath(canvas, leftPath,0,0, mShortcutTextPaint);
                    canvas.restore();
                } else {
                    canvas.save();
                    // On square faces labels run vertically along the side edges. At −90° the
                    // design x=215 lands below center on the left edge and mHeight−215 above it;
                    // the extra 180° mirrors both to the right edge.
                    canvas.rotate(-90, mWidth / 2f, mHeight / 2f);
                    mShortcutBLeft.displayAsText(canvas, 215 * mScale, 22 * mScale, mShortcutTextPaint);
                    mShortcutTLeft.displayAsText(canvas, mHeight - 215 * mScale, 22 * mScale, mShortcutTextPaint);
                    canvas.rotate(180, mWidth / 2f, mHeight / 2f);
                    mShortcutBRight.displayAsText(canvas,  mHeight - 215 * mScale, 22 * mScale, mShortcutTextPaint);
                    mShortcutTRight.displayAsText(canvas, 215 * mScale, 22 * mScale, mShortcutTextPaint);
                    canvas.restore();
                }
            }
        }

        // Display the locker if it's on
        if (mConfig.getLockerActivated()) {
            mLocker.display(canvas, mNeedlesSecPaint);
        }

        // Do not display Needles if the toggle is on
        if (mToggle.get()) {
            // Everything except the hands has already been drawn, so returning here hides only the
            // hands.
            return;
        }

        drawNeedles:{
            float fHour, fMinute, fSecond;
            float angle;

            // Full-color hands appear when interactive or in full ambient. Reduced ambient uses
            // the separate outline hand bitmaps in the else branch.
            if (interactiveMode || ambientFull == 2) {
                if (mConfig.getNeedles()) {
                    if (!mIsWidget && interactiveMode ) {
                        fSecond = seconds;
                        // With smooth animation the seconds include the millisecond fraction. At
                        // 12 s 500 ms the angle is 12.5 × 6 = 75°; without it the hand jumps 6°
                        // per second.
                        if (mConfig.getSmoothAnim() != 0) {
                            fSecond += mseconds / 1000f;
                        }
                        angle = fSecond * 6f;

                        canvas.save();
                        // Each shadow is drawn before its hand, rotated and positioned 8 design
                        // units down and right of the center, so it appears offset beneath the
                        // hand.
                        canvas.rotate(angle, centerX + 8 * mScale, centerY + 8 * mScale);
                        canvas.drawBitmap(mSecondsShScaledBitmap, centerX + 8 * mScale - mSecondsShScaledBitmap.getWidth() / 2f, centerY + 8 * mScale - mSecondsShScaledBitmap.getHeight() / 2f, mNeedlesPaint);
                        canvas.restore();

                        canvas.save();
                        canvas.rotate(angle, centerX, centerY);
                        canvas.drawBitmap(mSecondsScaledBitmap, centerX - mSecondsScaledBitmap.getWidth() / 2f, centerY - mSecondsScaledBitmap.getHeight() / 2f, mNeedlesSecPaint);
                        canvas.restore();
                    }
                    // The hour hand moves 30° per hour plus the minute fraction. At 3:30 the angle
                    // is (3 + 0.5) × 30 = 105°, and hours % 12 makes 15:30 the same.
                    fHour = hours % 12;
                    fMinute = minutes;
                    angle = (fHour + fMinute / 60f) * 30f;

                    canvas.save();
                    canvas.rotate(angle, centerX + 8 * mScale, centerY + 8 * mScale);
                    canvas.drawBitmap(mHoursShScaledBitmap, centerX - mHoursShScaledBitmap.getWidth() / 2f + 8 * mScale, centerY - mHoursShScaledBitmap.getHeight() / 2f + 8 * mScale, mNeedlesPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.rotate(angle, centerX, centerY);
                    canvas.drawBitmap(mHoursScaledBitmap, centerX - mHoursScaledBitmap.getWidth() / 2f, centerY - mHoursScaledBitmap.getHeight() / 2f, mNeedlesPaint);
                    canvas.restore();

                    fSecond = seconds;
                    fMinute = minutes;
                    // The minute hand includes whole seconds. At 30 min 15 s the angle is (30 +
                    // 0.25) × 6 = 181.5°.
                    angle = (fMinute + fSecond / 60f) * 6f;
                    canvas.save();
                    canvas.rotate(angle, centerX + 8 * mScale, centerY + 8 * mScale);
                    canvas.drawBitmap(mMinutesShScaledBitmap, centerX - mMinutesShScaledBitmap.getWidth() / 2f + 8 * mScale, centerY - mMinutesShScaledBitmap.getHeight() / 2f + 8 * mScale, mNeedlesPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.rotate(angle, centerX, centerY);
                    canvas.drawBitmap(mMinutesScaledBitmap, centerX - mMinutesScaledBitmap.getWidth() / 2f, centerY - mMinutesScaledBitmap.getHeight() / 2f, mNeedlesPaint);
                    canvas.restore();

                }
            }else {
                // Ambient hands skip shadows and seconds. They use the same angle math as the
                // interactive hands so the position does not jump when the mode changes.
                if (mConfig.getNeedlesAmb()) {
                    fHour = hours % 12;
                    fMinute = minutes;
                    angle = (fHour + fMinute / 60f) * 30f;
                    canvas.save();
                    canvas.rotate(angle, centerX, centerY);
                    canvas.drawBitmap(mHoursAScaledBitmap, centerX - mHoursAScaledBitmap.getWidth() / 2f, centerY - mHoursAScaledBitmap.getHeight() / 2f, mNeedlesPaint);
                    canvas.restore();

                    angle = (fMinute + seconds / 60f) * 6f;
                    canvas.save();
                    canvas.rotate(angle, centerX, centerY);
                    canvas.drawBitmap(mMinutesAScaledBitmap, centerX - mMinutesAScaledBitmap.getWidth() / 2f, centerY - mMinutesAScaledBitmap.getHeight() / 2f, mNeedlesPaint);
                    canvas.restore();
                }
            }
        }

    }

    private String getDayByIndex(int index){
        // DAY_OF_WEEK counts from 1 (Sunday), so index 0 gives Sunday's abbreviation in the
        // default locale, uppercased. Building a fresh SimpleDateFormat per call is acceptable
        // because this only runs while a background is being generated.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, index+1);
        sdf.setCalendar(calendar);
        return sdf.format(calendar.getTime()).toUpperCase();
    }

    private Bitmap generateBlended(boolean isInteractive){
        // Stacks the background texture and the shape overlay into a new full-size ARGB bitmap.
        // The caller draws the result through the blend paint so the color filter covers both
        // layers together.
        Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(bmp);

        tmpCanvas.drawBitmap(mBgScaledBitmap,0,0,null);
        tmpCanvas.drawBitmap(mBg2ScaledBitmap,0,0,null);

        return bmp;

    }

    private Bitmap generateBackground(boolean isInteractive){
        // Builds a full-screen bitmap of everything static: fill color, texture, panel, battery
        // frames, separator lines, title, logos and the weekday ring. The result reflects the
        // Paint colors in effect at this moment and is cached by drawNow.
        Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(bmp);
        float centerX = mWidth / 2f;

        Logger.d(TAG, "generateBackground: ");
        // Reloads the texture after a background index change; the old scaled bitmap is recycled
        // first so its memory is released.
        if (mNeedRecycleBg){
            if (mBgScaledBitmap != null){
                mBgScaledBitmap.recycle();
            }
            mBgScaledBitmap = null;
            mNeedRecycleBg = false;
        }

        // Also covers the case where no scaled texture exists yet.
        if (mBgScaledBitmap == null){
            TypedArray bgArr = mContext.getResources().obtainTypedArray(R.array.bg_arrays);
            Bitmap tmpBmp = ((BitmapDrawable)bgArr.getDrawable(mBgIdx)).getBitmap();
            bgArr.recycle();
            mBgScaledBitmap = Bitmap.createScaledBitmap(tmpBmp, (int)(tmpBmp.getWidth()*mScale), (int)(tmpBmp.getHeight()*mScale), true);

        }

        // Fill the background with the plain color
        tmpCanvas.drawRect(0, 0, tmpCanvas.getWidth(), tmpCanvas.getHeight(), mBackgroundPaint);

        // Full layout for interactive or full ambient. Otherwise only the ambient overlay is
        // drawn, and only when ambient decorations are enabled.
        if (isInteractive || mConfig.getAmbientFull() == 2) {
            // In plain-color mode the fill drawn above stays visible under the panel and overlays.
            if (!mBgIsPlainColor) {
                tmpCanvas.drawBitmap(generateBlended(true), 0,0, mBlenderBgPaint);
            }

            // The digital panel is drawn through mBackgroundDigitalPaint, so its tint is whatever
            // setBgColor last set.
            tmpCanvas.drawBitmap(mBgDigitScaledBitmap, 0,0,  mBackgroundDigitalPaint);

            if (!mConfig.getHideBattW()) {
                tmpCanvas.drawBitmap(mBattOverlayWScaledBitmap,  434 * mScale, 351 * mScale, mWidgetPicPaint);
            }

            if (!mConfig.getHideBattM()) {
                tmpCanvas.drawBitmap(mBattOverlayMScaledBitmap,  49 * mScale, 351 * mScale, mWidgetPicPaint);
            }
            // These two lines frame the digital area, from x=158 to 442, matching the span of the
            // second dashes drawn in drawNow.
            tmpCanvas.drawLine(158 * mScale, 379 * mScale, 442 * mScale, 379 * mScale, mSecondPaint);
            tmpCanvas.drawLine(158 * mScale, 463 * mScale, 442 * mScale, 463 * mScale, mSecondPaint);
            tmpCanvas.drawBitmap(mBgOver2ScaledBitmap, 0,0,  mElementsPaint);
            // Title and logos appear only for a non-empty name. The logos flank the centered text,
            // each placed from half the measured text width and moved 4 design units right, with
            // their bottoms on the title baseline.
            if (mConfig.getWfName().length() > 0){
                tmpCanvas.drawText(mConfig.getWfName(), centerX, 222 * mScale, mTitlePaint);
                float textWidth = Utils.getWidthFromString(mConfig.getWfName(), mTitlePaint);
                tmpCanvas.drawBitmap(mLogo2ScaledBitmap, centerX + (textWidth / 2f) + 4f * mScale, 222 * mScale - mLogo2ScaledBitmap.getHeight(), null);
                tmpCanvas.drawBitmap(mLogoScaledBitmap, centerX - (textWidth / 2f) - mLogoScaledBitmap.getWidth() + 4f * mScale, 222 * mScale - mLogoScaledBitmap.getHeight(), null);
            }

            if (mConfig.getBrandName()) {
                tmpCanvas.drawText("by EXAMPLE", 310 * mScale, 234 * mScale, mSecondTitlePaint);
            }
            // Top overlay drawn last without a paint, so it keeps its own colors over everything
            // below it.
            tmpCanvas.drawBitmap(mBgOverScaledBitmap, 0,0,  null);

        } else if (mConfig.getAmbientDeco()) {
            // The ambient overlay is drawn through the widget picture paint, so it takes the
            // ambient tint that setDigitalTextColor put on that paint.
            tmpCanvas.drawBitmap(mBgAmbScaledBitmap, 0, 0, mWidgetPicPaint);
        }

        // Each label is drawn at the same design point, then the canvas turns one seventh of a
        // turn around (300,126). The seven labels form a ring that the rotating day dial in
        // drawNow points into.
        if (isInteractive || mConfig.getAmbientFull() == 2 || mConfig.getAmbientDeco()){
            tmpCanvas.save();
            for (int i = 0;i< 7;i++) {
                tmpCanvas.drawText(getDayByIndex(i), 300 * mScale, 80 * mScale, mDayTextPaint);
                // 360/7 is about 51.43°. After seven steps the canvas is back at its start, and
                // restore undoes the rotation in any case.
                tmpCanvas.rotate(360f / 7.0f, 300 * mScale, 126 * mScale);
            }
            tmpCanvas.restore();
        }

        return bmp;
    }

}
