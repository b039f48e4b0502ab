/*
 * Shows Android toasts from a string resource id or from text, with either a caller-given duration
 * or a fixed short or long one. Each call builds a new Toast and shows it at once, but only while
 * the shared static enabled flag is true, so clearing that flag silences every method without
 * changing callers.
 */
package com.quanovex.devframework.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * to deal with toast
 *
 */

public class ToastUtils {
    /**
     * can not instantiated
     */
    private ToastUtils() {
        // Throwing here means even a reflective call cannot create an instance; the class is used
        // only through its static members.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Public and writable from anywhere, and read on every call, so a change applies from the next
     * toast on.
     */
    public static boolean enabled = true;

    /**
     * @param resourceId
     * @see Context#getText(int)
     */
    public static void show(Context context, int resourceId, int toastTime) {
        // toastTime goes straight to Toast.makeText as its duration, so callers pass
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG here.
        if (enabled) Toast.makeText(context, resourceId, toastTime).show();
    }

    /**
     * @param text
     * @see Toast#makeText(Context, CharSequence, int)
     */
    public static void show(Context context, CharSequence text, int toastTime) {
        if (enabled) Toast.makeText(context, text, toastTime).show();
    }

    public static void showLong(Context context, int resourceId) {
        if (enabled) Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
    }

    /**
     * @param text
     * @see android.widget.Toast#LENGTH_LONG
     */
    public static void showLong(Context context, CharSequence text) {
        if (enabled) Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, int resourceId) {
        if (enabled) Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param text
     * @see android.widget.Toast#LENGTH_SHORT
     */
    public static void showShort(Context context, CharSequence text) {
        if (enabled) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


}
