/*
 * Runnable that MainActivity posts with a delay; when it runs, it calls showContent on that
 * activity.
 */
package com.obradex.htwatch.ui;

/**
 * MainActivity的延时任务
 * @see {@link MainActivity}
 */
class MainDelayedTask implements Runnable {
    final MainActivity owner;

    MainDelayedTask(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showContent();
    }
}
