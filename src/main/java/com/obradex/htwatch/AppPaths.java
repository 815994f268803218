/*
 * Builds the download folder path under shared external storage, creating the folder and any
 * missing parents first, and returns it with a trailing slash so a file name can be appended
 * directly.
 */
package com.obradex.htwatch;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app writes to.
 */
public class AppPaths {

    /** The folder for downloaded app and firmware files, ending with "/". */
    public static String getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "HTWatch/download");
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
