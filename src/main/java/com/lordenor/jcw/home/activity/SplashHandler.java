/*
 * Shows and fades in the splash's button and text layouts when it gets a message whose what is 1;
 * other codes are ignored.
 */
package com.lordenor.jcw.home.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 fades in the vehicle choice buttons and the text above them.
 */
final class SplashHandler extends Handler {

    private SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Both layouts are made visible before the animation starts, so they appear as the
            // fade runs; they share one fadeInAnimation.
            activity.buttonLayout.setVisibility(View.VISIBLE);
            activity.middleTextLayout.setVisibility(View.VISIBLE);
            activity.buttonLayout.startAnimation(activity.fadeInAnimation);
            activity.middleTextLayout.startAnimation(activity.fadeInAnimation);
        }
    }
}
