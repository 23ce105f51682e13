/*
 * Gathers helpers around Android packages: checking whether this app requested a given permission,
 * whether a package is installed, which version an installed package or an APK file has, and
 * copying an APK from assets into a temp file in the cache directory. Dialog settings live in
 * static fields that customDialog sets, so the second constructor changes them for every instance.
 * retrieveApkFromAssets uses createTempFile for its target file, and getApkVersion uses getApkInfo
 * to parse the archive. Failures in these steps are logged and come back as null or false rather
 * than as exceptions.
 */
package com.quararex.gsk.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressLint("HandlerLeak")
public class YouYunPackageHelper {

    private static final String ALIPAY_APP_NAME = "支付宝快捷支付服务";
    private static final String ALIPAY_PACKAGE_NAME = "com.alipay.android.app";
    
    private static final int DOWNLOAD_CONFIRM = 1;
    private static final int DOWNLOAD_ABORT = 2;
    private static final int DOWNLOAD_SUCCESS = 3;
    private static final int DOWNLOAD_FAILURE = 4;
    private static final int INSTALL_RETRIEVED_APK = 5;
    private static final int DETECT_SUCCESS = 0;
    private static final int DETECT_FAILURE = 6;
    private static final int NETWORK_ERROR = 7;
    
    /**
     * Stays false until customDialog runs; no code here sets it back to false.
     */
    private static boolean mCustomDialog = false;
    
    private static int mStyleId, mLayoutId;
    private static int mTitleId, mMessageId;
    private static int mPositiveButtonId, mNegativeButtonId;
    
    public static void customDialog(int styleId, int layoutId, int titleId, int messageId, 
                                    int positiveButtonId, int negativeButtonId) {
        
        // These fields are static, so the values last for the whole process and the most recent
        // call wins.
        mCustomDialog = true;
        
        mStyleId = styleId;
        mLayoutId = layoutId;
        
        mTitleId = titleId;
        mMessageId = messageId;
        
        mPositiveButtonId = positiveButtonId;
        mNegativeButtonId = negativeButtonId;
    }

    private static final String TITLE = "温馨提示";
    private static final String TAG = YouYunPackageHelper.class.getSimpleName();
    
    private Context mContext = null;
    private ProgressDialog mProgress = null;

    public YouYunPackageHelper(Context ctx) {
        mContext = ctx;
    }
    
    public YouYunPackageHelper(Context ctx, int styleId, int layoutId, int titleId, int messageId, int positiveButtonId, int negativeButtonId) {
        mContext = ctx;
        
        customDialog(styleId, layoutId, titleId, messageId, positiveButtonId, negativeButtonId);
    }

    /**
     * Returns true only when this app's own manifest lists the permission, compared ignoring case;
     * this shows the permission was requested, not that it was granted. A NameNotFoundException is
     * logged and gives false.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissionsStrings = packageInfo.requestedPermissions;
            // requestedPermissions is null when the manifest declares no permissions, so an empty
            // array stands in and keeps the loop from throwing.
            for (String permissions : permissionsStrings == null ? new String[0] : permissionsStrings) {
                if (permissions.equalsIgnoreCase(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }
    
    private static void chmod(String perms, String file) {
        try {
            String cmd = "chmod " + perms + " " + file;
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(cmd);
            // waitFor blocks the caller until the chmod process exits; the exit status is only
            // logged and any exception is caught, so callers cannot tell whether the change
            // worked.
            int status = process.waitFor();
            Log.d(TAG, "chmod: [" + perms + "][" + file + "][" + status + "]");
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    private static File createTempFile(Context context) {
        File tempFile = null;
        try {
            // Each name gets a random part between the prefix and the suffix, so repeated copies
            // do not overwrite each other; if the file cannot be created, null is returned.
            tempFile = File.createTempFile("youyun-service-", ".apk", context.getCacheDir());
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        }
        return tempFile;
    }

    private static PackageInfo getApkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file is not a parsable APK, which
        // getApkVersion checks for.
        return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
    }

    private static String getApkVersion(Context context, String apkPath) {
        String apkVersion = null;
        if (apkPath != null) {
            PackageInfo info = getApkInfo(context, apkPath);
            if (info != null) {
                apkVersion = info.versionName;
            }
        }
        return apkVersion;
    }
    
    private static String getPackageVersion(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Scans all installed packages and compares names ignoring case; the first match gives its
        // versionName, and no match gives null.
        List<PackageInfo> list = manager.getInstalledPackages(0);
        for (PackageInfo packageInfo : list) {
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return packageInfo.versionName;
            }
        }
        return null;
    }
    
    public static boolean isAlipayPackageExist(Context context) {
        return isPackageExist(context, ALIPAY_PACKAGE_NAME);
    }
    
    /**
     * Uses the same scan as getPackageVersion but reports only whether a match exists.
     */
    private static boolean isPackageExist(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> list = manager.getInstalledPackages(0);
        for (PackageInfo packageInfo : list) {
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    // Copies an asset into a temp file in the cache dir and returns its path, or null on failure.
    private String retrieveApkFromAssets(Context context, String fileName) {
        String apkPath = null;

        InputStream is = null;
        FileOutputStream fos = null;
        if (fileName != null) {
            try {
                is = context.getAssets().open(fileName);
                File file = createTempFile(context);
                if (file != null) {
                    fos = new FileOutputStream(file);
                    // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which
                    // ends the loop.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    // Set only after the whole stream has been copied, so an IOException during
                    // the copy leaves the result null.
                    apkPath = file.getAbsolutePath();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            } finally {
                // Both streams are closed in finally, even after a failed copy; an error on close
                // is logged and does not change the returned path.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        return apkPath;
    }
}
