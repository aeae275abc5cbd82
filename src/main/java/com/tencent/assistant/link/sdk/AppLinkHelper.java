/*
 * Reads and removes the action task stored for the running app itself. The key is the app's own
 * package name and its installed versionCode, which getVersionCode reads from PackageManager. Both
 * public methods print and swallow any Throwable.
 */
package com.tencent.assistant.link.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.assistant.link.sdk.b.a;

import java.util.List;

public class AppLinkHelper {

    public AppLinkHelper() {
    }

    /**
     * 获取SDCard中保存的外链配置字符串
     */
    public static String getSDCardActionTask(Context context) {
        // Returns null only for a null context. A blank package name, no matching record or any
        // thrown error gives the empty string; otherwise the result is field c of the first
        // record.
        String actionTaskJason = "";
        if (null == context) {
            return null;
        }
        String pkg = context.getPackageName();
        // The version is passed as a decimal string, so versionCode 12 is looked up as "12". A
        // failed lookup gives 0, which becomes "0".
        int versionCode = getVersionCode(context);
        try {
            if (null != pkg && !TextUtils.isEmpty(pkg)) {
                com.tencent.assistant.link.sdk.c.a downloadDbHelper = new com.tencent.assistant.link.sdk.c.a(context);
                List<a> actionTasks = downloadDbHelper.a(pkg,
                        String.valueOf(versionCode));
                if (actionTasks != null && actionTasks.size() > 0) {
                    a actionTask = actionTasks.get(0);
                    if (null != actionTask) {
                        actionTaskJason = actionTask.c;
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return actionTaskJason;
    }

    public static void deteleActionTask(Context context) {
        try {
            if (null == context) {
                return;
            }

            String pkg = context.getPackageName();
            int versionCode = getVersionCode(context);

            com.tencent.assistant.link.sdk.c.a sdCardHelper = new com.tencent.assistant.link.sdk.c.a(context);
            // The delete uses the same package name and version string that getSDCardActionTask
            // looks up.
            sdCardHelper.b(pkg, String.valueOf(versionCode));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when context is null or when the package manager cannot find this package.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            if (null == context) {
                return 0;
            }

            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
