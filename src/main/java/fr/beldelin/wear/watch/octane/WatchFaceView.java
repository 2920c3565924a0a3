/*
 * Draws the face on the phone through a WatchFacePainter that shares this view's BridgeConfig, so
 * settings text applied through the painter is what getSmoothAnim and getLockerActivated read
 * here. Each onDraw schedules the next redraw. A battery receiver, registered only while the view
 * is attached, feeds the phone's battery level to the painter. On each touch-up, the lock is
 * checked first and then the hands toggle.
 */
package fr.beldelin.wear.watch.octane;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;

import fr.beldelin.wear.watch.common.WatchFacePainter;
import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;

/**
 * The phone's live preview of the face: round, at the view's size, redrawn every second (or
 * smoothly with SMOOTH_ANIM), with the phone's own battery. A tap at the centre hides or shows
 * the hands; with LOCKER=1 a tap on the lock flips it, and while locked other taps do nothing.
 */
public class WatchFaceView extends View implements IInteractiveAreaUser {
    /**
     * With smooth animation on there are 40 ms between frames, about 25 frames a second.
     */
    private static final long SMOOTH_FRAME_MS = 40;

    private final BridgeConfig mConfig = new BridgeConfig();
    private final WatchFacePainter mPainter;

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            ((BridgeBattery) mPainter.mWBatteryMobile.getBridgeData()).setLevel(level * 100 / scale);
            // The painter is told data is ready only after the level is stored, and the view is
            // then redrawn with it.
            mPainter.setDataReady();
            invalidate();
        }
    };

    public WatchFaceView(Context context) {
        super(context);
        mPainter = new WatchFacePainter(context, this, null, mConfig, false);
    }

    public void applySettings(String settings) {
        mPainter.applySettings(this, settings);
        invalidate();
    }

    @Override
    public void computeWatchFaceStyle() {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current level at
        // once. The matching unregister is in onDetachedFromWindow.
        getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mBatteryReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The painter gets each new size with true, which asks for the round surface this preview
        // uses.
        mPainter.setSurface(width, height, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        mPainter.draw(canvas, now);
        // Without smooth animation the delay lands on the next whole second: if now ends in 678
        // ms, the delay is 1000 - 678 = 322 ms.
        postInvalidateDelayed(mConfig.getSmoothAnim() != 0 ? SMOOTH_FRAME_MS : 1000 - now % 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onTap(event.getX(), event.getY());
        }
        // Returning true for every event keeps the whole gesture coming to this view, so the
        // ACTION_UP that triggers a tap arrives.
        return true;
    }

    private void onTap(float x, float y) {
        boolean locker = mConfig.getLockerActivated();
        // The lock is checked only when LOCKER is on. A tap that hits it flips it and stops there.
        // While locked, no tap reaches the hands toggle. With LOCKER off, the lock state is never
        // consulted.
        if (locker && mPainter.mLocker.onTap(x, y)) {
            invalidate();
        } else if (!(locker && mPainter.mLocker.get()) && mPainter.mToggle.onTap(x, y)) {
            invalidate();
        }
    }
}
