package com.frame.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    // The versionCode of the app's own manifest.
    public static int getVersionCode(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
