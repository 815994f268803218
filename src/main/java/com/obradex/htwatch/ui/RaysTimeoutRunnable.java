/*
 * Sends empty message 1 to the activity's handler; any exception from the send is printed and not
 * rethrown.
 */
package com.obradex.htwatch.ui;

class RaysTimeoutRunnable implements Runnable {
    final RaysActivity activity;

    RaysTimeoutRunnable(RaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("exception...");
        }
    }
}
