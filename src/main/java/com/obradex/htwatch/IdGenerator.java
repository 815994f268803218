/*
 * Names files by the clock: the milliseconds since the epoch, written as decimal text.
 */
package com.obradex.htwatch;

/**
 * Unique names for files the app makes.
 */
public class IdGenerator {

    /** The current time in milliseconds, as text. */
    public static String generateId() {
        return String.valueOf(System.currentTimeMillis());
    }
}
