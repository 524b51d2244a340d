/*
 * Stateless static helpers for the browser screen: handling typed URLs and page URLs, keyboard and
 * bitmap chores, the storage permission check and date formatting. Both regexes are compiled once
 * and reused on every call.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");

    /**
     * Takes the first digit run that follows vimeo.com/ and any leading path segments, so
     * vimeo.com/channels/staffpicks/100002 yields 100002.
     */
    private static final Pattern VIMEO_ID = Pattern.compile("vimeo\\.com/(?:[^?#]*/)?(\\d+)");

    /**
     * Text without a scheme is taken as an http address.
     */
    public static String validateUrl(String url) {
        if (SCHEME.matcher(url).matches()) {
            return url;
        }
        return "http://" + url;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view's window token is used, so the keyboard can
            // still be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // filter = true applies bilinear smoothing; the aspect ratio is kept only if the given
        // width and height keep it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The numeric video id of a vimeo.com page, or an empty string when the URL has none.
     */
    public static String extractVMId(String url) {
        Matcher matcher = VIMEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Asks for the storage permission when it is not granted yet, and tells whether it is.
     */
    public static boolean haveStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: this call returns false, and the user's answer arrives
        // later in the activity's onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public static String getDateString(Date date) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class, and Locale.US
        // keeps ASCII digits whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
