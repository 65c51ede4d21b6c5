/*
 * Wraps one BroadcastReceiver, registered at runtime for the screen on, screen off and user
 * present broadcasts, and forwards each broadcast to a single ScreenStateListener. begin stores
 * the listener and registers the receiver; unregisterListener removes it from the same context.
 */
package com.garvolix.mall.main.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、锁屏、解锁
 */
public class ScreenListener {

    private final Context mContext;
    private ScreenStateListener mListener;
    /**
     * Created once per instance, so begin and unregisterListener always act on the same receiver
     * object.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are ignored.
            if (mListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        mContext = context;
    }

    public void begin(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at runtime, like this one.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterListener() {
        // Call only after begin; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
