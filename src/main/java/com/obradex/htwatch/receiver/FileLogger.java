/*
 * Static logger that writes each message to logcat and also appends it as a line to a per-day text
 * file under /sdcard/. Callers use log(), which always passes level 'v'. logWithLevel picks the
 * logcat priority, and writeToFile formats and appends the line.
 */
package com.obradex.htwatch.receiver;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    /**
     * Master switches: logEnabled gates all output, fileLogEnabled only the file copy.
     */
    private static Boolean logEnabled = true;
    private static Boolean fileLogEnabled = true;
    /**
     * With the threshold at 'v', every level passes its logcat check.
     */
    private static char logLevel = 'v';
    private static String logDir = "/sdcard/";
    private static int logCount = 0;

    private static String logFileName = "Log.txt";

    private static SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    public static void log(String TAG, String msg) {
        logWithLevel(TAG, msg, 'v');
    }

    private static void logWithLevel(String TAG, String msg, char level) {

        if (true == logEnabled) {
            if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
                Log.e(TAG, msg);
            } else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
                Log.w(TAG, msg);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(TAG, msg);
            } else if ('i' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.i(TAG, msg);
            } else {
                // Level 'v', the only one log() passes, ends here.
                Log.v(TAG, msg);
            }
            if (fileLogEnabled) {
                // This local shadows the static logLevel and holds just the message's own level
                // letter.
                String logLevel = String.valueOf(level);
                writeToFile(logLevel, TAG, msg);
            }
        }

    }

    private static void writeToFile(String level, String tag, String msg) {
        Date currentTime = new Date();
        String date = dateFormat.format(currentTime);

        String log = timeFormat.format(currentTime) + "    " + level + "    "
                + tag + "    " + msg;

        // One file per day, named by the date followed by Log.txt, following the pattern
        // yyyy-MM-ddLog.txt.
        File file = new File(logDir, date + logFileName);

        if (!file.exists()) {
            // make sure the log directory exists; the file itself is created by the writer
            file.getParentFile().mkdirs();
        }

        FileWriter logWriter = null;
        try {
            // true opens the file in append mode and creates it if absent, so earlier lines are
            // kept.
            logWriter = new FileWriter(file, true);

            final BufferedWriter bufferedWriter = new BufferedWriter(logWriter);
            bufferedWriter.write(log);
            bufferedWriter.newLine();
            // Closing the BufferedWriter flushes the line and closes logWriter as well, so the
            // second close in finally does nothing.
            bufferedWriter.close();
        } catch (final IOException e) {
            // Write errors are only printed, and callers are never told that a line was lost.
            e.printStackTrace();
        } finally {
            if (logWriter != null) {
                try {
                    logWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
