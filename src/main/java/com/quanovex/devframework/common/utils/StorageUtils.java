/*
 * Gives app-specific directories under external storage, falling back to internal storage when
 * external storage is unavailable. Each directory passes through mkdirs before it is returned.
 */
package com.quanovex.devframework.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用存储目录：返回的目录都已创建
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    private static File mkdirs(File dir) {
        // Creates missing parent directories too. An existing directory is left as it is, and the
        // result of creation is not checked.
        dir.mkdirs();
        return dir;
    }

    /**
     * 应用的外部存储目录，没有外部存储时用内部 files 目录
     */
    public static File getAppStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        return mkdirs(dir == null ? context.getFilesDir() : dir);
    }

    public static File getAppStoragePictureDir(Context context) {
        return mkdirs(new File(getAppStorageDir(context), Environment.DIRECTORY_PICTURES));
    }

    public static File getAppStorageDcimDir(Context context) {
        return mkdirs(new File(getAppStorageDir(context), Environment.DIRECTORY_DCIM));
    }

    public static File getAppCachePictureDir(Context context) {
        File dir = context.getExternalCacheDir();
        // Uses the same fallback for the cache root: external cache, else internal cache.
        return mkdirs(new File(dir == null ? context.getCacheDir() : dir, Environment.DIRECTORY_PICTURES));
    }

    /**
     * 按日期分的子目录，如 dir/20240102
     */
    public static File wrapperDate(File dir) {
        // A fixed locale keeps the name as eight ASCII digits whatever the device language. A new
        // subdirectory appears once the date changes.
        return mkdirs(new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())));
    }
}
