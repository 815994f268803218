/*
 * Completion callback with one method, onFinished, which implementers supply.
 */
package com.obradex.htwatch.dfu;

public interface DfuCallback {
    void onFinished();
}
