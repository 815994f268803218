/*
 * Runnable whose only step is calling goToNextScreen on the held SplashActivity.
 */
package com.obradex.htwatch.ui;

class SplashStartTask implements Runnable {
    final SplashActivity activity;

    SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.goToNextScreen();
    }
}
