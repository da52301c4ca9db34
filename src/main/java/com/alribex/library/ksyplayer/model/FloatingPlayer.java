/*
 * Holds one KSYTextureView for the whole process in a lazy singleton. init creates the view once.
 * attach2 moves it into whichever container should show it. destroy releases it and drops it, so
 * it must be re-created before use. Until init runs, getKSYTextureView returns null and attach2
 * does nothing.
 */
package com.alribex.library.ksyplayer.model;

import android.content.Context;
import android.view.ViewGroup;

import com.ksyun.media.player.KSYTextureView;

/**
 * The one player view of the process, moved between containers by attach2; null after destroy
 * until the next init.
 */
public class FloatingPlayer {

    private static FloatingPlayer sInstance;

    private KSYTextureView mKSYTextureView;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FloatingPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new FloatingPlayer();
        }
        return sInstance;
    }

    private FloatingPlayer() {
    }

    /**
     * Only the first call after creation or destroy builds the view, and its context is kept;
     * later calls are ignored.
     */
    public void init(Context context) {
        if (mKSYTextureView == null) {
            mKSYTextureView = new KSYTextureView(context);
        }
    }

    public KSYTextureView getKSYTextureView() {
        return mKSYTextureView;
    }

    /**
     * Moves the player view into parent, filling it.
     */
    public void attach2(ViewGroup parent) {
        if (mKSYTextureView == null || parent == null) return;
        // Already in this parent, so it is not removed and re-added.
        if (mKSYTextureView.getParent() == parent) return;
        // A view may have only one parent, so it is detached from the old container before
        // addView.
        if (mKSYTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mKSYTextureView.getParent()).removeView(mKSYTextureView);
        }
        parent.addView(mKSYTextureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        if (mKSYTextureView == null) return;
        // The player is released before it leaves its container and the reference is cleared.
        mKSYTextureView.release();
        if (mKSYTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mKSYTextureView.getParent()).removeView(mKSYTextureView);
        }
        mKSYTextureView = null;
    }
}
