/*
 * Looks up this app's own PackageInfo, returning null when the package manager reports the name as
 * not found.
 */
package com.quanovex.devframework.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * 本应用的包信息，取不到时为 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic fields only, without activities, services or signatures.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
