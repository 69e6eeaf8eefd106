/*
 * Runs on the Timer's thread when the splash delay ends: it starts HomeActivity, then finishes the
 * splash so Back does not return to it.
 */
package com.lordenor.jcw.home.activity;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Opens HomeActivity and closes the splash screen.
 */
final class SplashTimerTask extends TimerTask {

    private SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, HomeActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
