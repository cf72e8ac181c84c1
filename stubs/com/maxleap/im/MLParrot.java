/*
 * Stand-in for the MaxLeap IM client (com.maxleap.im), which no reachable registry serves.
 * It keeps the conversations in memory: a run or test plays the IM server by handing it the
 * strangers (users who wrote to this one) with setStrangers; until then the client is not initialised.
 */
package com.maxleap.im;

import android.os.Handler;
import android.os.Looper;

import com.maxleap.im.entity.Stranger;

import java.util.ArrayList;
import java.util.List;

public class MLParrot {
    private static MLParrot instance;
    private List<Stranger> strangers;

    public static synchronized MLParrot getInstance() {
        if (instance == null) {
            instance = new MLParrot();
        }
        return instance;
    }

    /** what the IM server holds for the signed-in user; null: the client is not initialised */
    public void setStrangers(List<Stranger> strangers) {
        this.strangers = strangers;
    }

    public boolean isInited() {
        return strangers != null;
    }

    /** delivers a copy of the strangers on the main thread */
    public void listStrangers(final DataListHandler<Stranger> handler) {
        final List<Stranger> copy = new ArrayList<>(strangers);
        new Handler(Looper.getMainLooper()).post(() -> handler.onSuccess(copy));
    }
}
