/*
 * Gathers static helpers: checking email and phone text, building random strings, decoding scaled
 * bitmaps, formatting and parsing dates by pattern, and finding the extent of a float array.
 * getDateBefore chains parseDate and formatDate with one pattern, so the text going in and the
 * text coming out share a format. The date helpers use the default time zone and locale.
 */
package com.obradex.htwatch.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 62 characters; nextInt picks each index uniformly.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static String randomString(int length) {
        // Returns an empty string when length is 0 or negative.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** The image in the file, scaled down to about width x height; null when it can't be read. */
    public static Bitmap decodeBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. For an unreadable file outWidth is -1, so sample
        // stays 1 and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Doubles the sample while halving once more still meets both targets. For 4000x3000
        // scaled to 1000x750, 2 passes, 4 passes at exactly 1000x750 and 8 fails, so the sample is
        // 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(millis);
    }

    /** The local time that the text stands for, in milliseconds. */
    public static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            // Unparsable text throws IllegalArgumentException, an unchecked error.
            throw new IllegalArgumentException(e);
        }
    }

    /** The date the given number of days before the given date, in the same pattern. */
    public static String getDateBefore(String date, int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseDate(date, pattern));
        // Calendar rolls back across month and year boundaries, so going back past the first of a
        // month lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return formatDate(calendar.getTimeInMillis(), pattern);
    }

    /** {max, min} of the values. */
    public static float[] getRange(float[] values) {
        // values must hold at least one element, since values[0] seeds both results. For example,
        // {3, -1, 2} gives {3, -1}.
        float max = values[0];
        float min = values[0];
        for (float value : values) {
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        return new float[]{max, min};
    }
}
