/*
 * Static entry points that record, remove and update an action task keyed by package name and
 * version code. Each call builds a new instance of a from the given Context and passes the work to
 * it.
 */
package com.tencent.assistant.link.sdk;

import android.content.Context;

import com.tencent.assistant.link.sdk.c.a;

public class AppLinkBuilder {

    /**
     * The three state values are public and not final, so reassigning one changes what
     * addActionTask stores.
     */
    public static int ACTION_TASK_STATE_ACTION = 0;

    public static int ACTION_TASK_STATE_INSTALL = 1;

    public static int ACTION_TASK_STATE_COMPLETE = 2;

    public AppLinkBuilder() {
    }

    /**
     * 添加应用安装后执行动作
     */
    public static void addActionTask(Context context, String pkg, String versionCode, String backUpString) {
        a actionTaskDbHelper = new a(context);
        com.tencent.assistant.link.sdk.b.a mActionTask = new com.tencent.assistant.link.sdk.b.a(pkg, versionCode,
                backUpString);
        // Each new record starts at the current value of ACTION_TASK_STATE_ACTION, which is 0
        // unless reassigned, before it is handed to a.a.
        mActionTask.d = ACTION_TASK_STATE_ACTION;
        actionTaskDbHelper.a(mActionTask);
    }

    /**
     * 删除安装后执行动作
     */
    public static void deteleActionTask(Context context, String pkg, String versionCode) {
        a actionTaskDbHelper = new a(context);
        actionTaskDbHelper.b(pkg, versionCode);
    }

    /**
     * 更新安装后执行动作的状态 参考ACTION_TASK_STATE_ACTION ACTION_TASK_STATE_INSTALL
     * ACTION_TASK_STATE_COMPLETE
     */
    public static void updateActionTaskState(Context context, String pkg, String versionCode, int state) {
        a actionTaskDbHelper = new a(context);
        actionTaskDbHelper.a(pkg, versionCode, state);
    }
}
