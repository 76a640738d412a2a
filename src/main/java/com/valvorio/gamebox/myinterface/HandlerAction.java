/*
 * Gives implementers one shared main-thread Handler and posts each runnable with the implementer
 * itself as token, so removeCallbacks drops only that implementer's pending runnables and leaves
 * other implementers' work queued.
 */
package com.valvorio.gamebox.myinterface;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public interface HandlerAction {
    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    default boolean postDelayed(Runnable r, long delayMillis) {
        // Negative delays count as zero; post passes 0, so its runnable is scheduled at the
        // current uptime.
        if (delayMillis < 0) delayMillis = 0;
        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    default boolean postAtTime(Runnable r, long uptimeMillis) {
        return HANDLER.postAtTime(r, this, uptimeMillis);
    }

    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }

}
