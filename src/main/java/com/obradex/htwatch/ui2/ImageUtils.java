/*
 * Starts the phone's camera, gallery and crop screens with startActivityForResult, from either an
 * Activity or a Fragment. The result comes back to that caller's onActivityResult with the given
 * request code. The usual flow is: createImageUri makes a target file Uri, openCamera or openAlbum
 * gets a picture, getImagePath turns a gallery Uri into a file path, and cropImage writes the
 * cropped picture to an output Uri.
 */
package com.obradex.htwatch.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Avatar pictures: camera, gallery and crop, through the phone's own apps.
 */
public class ImageUtils {

    /** A file:// Uri for the named picture in the app's picture folder (type 1: image). */
    public static Uri createImageUri(Context context, int type, String fileName) {
        // An app-specific external folder; mkdirs creates it when missing so the camera or crop
        // app can write into it.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, fileName));
    }

    public static void openCamera(Activity activity, Uri output, int requestCode) {
        activity.startActivityForResult(cameraIntent(output), requestCode);
    }

    public static void openCamera(Fragment fragment, Uri output, int requestCode) {
        fragment.startActivityForResult(cameraIntent(output), requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(albumIntent(), requestCode);
    }

    public static void openAlbum(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(albumIntent(), requestCode);
    }

    public static void cropImage(Activity activity, Uri source, Uri output, int requestCode,
                                 int aspectX, int aspectY, int outputX, int outputY) {
        activity.startActivityForResult(cropIntent(source, output, aspectX, aspectY, outputX, outputY), requestCode);
    }

    public static void cropImage(Fragment fragment, Uri source, Uri output, int requestCode,
                                 int aspectX, int aspectY, int outputX, int outputY) {
        fragment.startActivityForResult(cropIntent(source, output, aspectX, aspectY, outputX, outputY), requestCode);
    }

    /** The file path of a picture Uri from the gallery (content://) or a file:// Uri. */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Reads the DATA column from the gallery's content provider.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns null when the provider has no row. The finally block closes the cursor on
            // every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static Intent cameraIntent(Uri output) {
        // With EXTRA_OUTPUT, the camera writes the full-size photo to that Uri.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    private static Intent albumIntent() {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    private static Intent cropIntent(Uri source, Uri output, int aspectX, int aspectY, int outputX, int outputY) {
        // These extras follow the crop activity's convention. return-data false makes it write to
        // EXTRA_OUTPUT instead of returning a bitmap in the intent. aspectX and aspectY fix the
        // frame ratio, and outputX and outputY set the output size in pixels.
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra("outputX", outputX)
                .putExtra("outputY", outputY)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }
}
