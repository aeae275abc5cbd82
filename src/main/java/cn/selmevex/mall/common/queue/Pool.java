/*
 * Runs download tasks on three long-lived worker threads that share one key-indexed task map.
 * addTask stores a task under its key and wakes idle workers. Holding the map's lock, a worker
 * picks any task still in waiting status, marks it running, then runs it outside the lock. When a
 * run ends, the worker may broadcast an abnormal stop and then removes the task through
 * cancelTask, so a key stays present from add until its run finishes or it is cancelled. The map
 * is also the wait/notifyAll monitor, so any change that should wake workers must happen inside
 * synchronized (taskQueue).
 */
package cn.selmevex.mall.common.queue;

import android.content.Context;
import android.content.Intent;

import cn.selmevex.mall.reciver.GmallAppReciver;

import com.leo.base.util.L;
import com.leo.base.util.SDCardUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Pool {
    private static final String TAG = "log";

    /* 将线程放入池中进行并发控制 */

    private static Pool pool;
    private int worker_num = 3;// worker数量
    private PoolWorker[] workers = null;
    /**
     * Keyed by Task.getKey(); entries leave only through cancelTask and destroy.
     */
    public Map<String, Task> taskQueue = Collections.synchronizedMap(new HashMap<String, Task>());
    private Context ctx;

    /**
     * Each PoolWorker starts its own thread in its constructor, so all three workers are already
     * running and blocked on the empty map when this returns.
     */
    private Pool(Context ctx) {
        this.ctx = ctx;
        workers = new PoolWorker[worker_num];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new PoolWorker();
        }
    }

    /**
     * Creates the single pool on first use; the context from the first call is kept and later ones
     * are ignored.
     */
    public static Pool instance(Context ctx) {
        if (pool == null) {
            pool = new Pool(ctx);
        }
        return pool;
    }

    // 向队列中加入一个新的任务，重复的任务被忽略
    public void addTask(Task newTask) {
        // The free-space check is asked about newTask.getSize(), and an existing key leaves the
        // map unchanged, so re-adding a queued or running download does nothing; notifyAll lets a
        // worker blocked in wait() see the new entry.
        synchronized (taskQueue) {
            if (SDCardUtils.checkSdSize(ctx, newTask.getSize())) {
                String key = newTask.getKey();
                if (!taskQueue.containsKey(key)) {
                    L.e(TAG, "线程池添加任务 ");
                    taskQueue.put(key, newTask);
                    taskQueue.notifyAll();
                }
            }
        }
    }

    /**
     * True from the moment a task is added until it finishes or is cancelled, not only while it
     * waits.
     */
    public boolean isExsitTask(String key) {
        return taskQueue.containsKey(key);
    }

    // 返回下个待执行的任务，没有返回null
    public Task hasNext() {
        // Workers call this while holding the map's lock; it returns the first waiting entry in
        // HashMap iteration order, not insertion order, skipping tasks already marked running.
        if (taskQueue.size() != 0) {// 不为空
            for (Task task : taskQueue.values()) {
                if (task.isWaiting()) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * A worker counts as busy only while go.run() is executing.
     */
    public boolean hasWorker() {
        boolean flag = false;
        for (PoolWorker worker : workers) {
            if (worker.isWaiting()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Same check as isExsitTask.
     */
    public boolean isExec(String key) {
        return taskQueue.containsKey(key);
    }

    // 停止任务并将其从队列中移除
    public void cancelTask(String key, boolean isBroadcast, boolean isNormal) {
        // STOPING_STATUS makes the task's copy loop, which continues only while the status is
        // running, exit after its current read; removing the key lets the same download be added
        // again. isBroadcast is not read here.
        synchronized (taskQueue) {
            if (taskQueue.containsKey(key)) {
                Task task = taskQueue.get(key);

                if (task != null) {
                    task.setNormalStop(isNormal);
                    task.setStatus(Task.STOPING_STATUS);
                }
                taskQueue.remove(key);
                L.e(TAG, "任务被取消");
            }
        }
    }

    /**
     * stopWorker only clears a flag, so the final notifyAll is what wakes idle workers, which then
     * find isRunning false and no task and return; a worker mid-download leaves its loop because
     * task.stop() ends that download.
     */
    public synchronized void destroy() {
        synchronized (taskQueue) {
            for (int i = 0; i < worker_num; i++) {
                workers[i].stopWorker();// 设置running为false，数组元素置空
                workers[i] = null;
            }
            workers = null;

            for (Task task : taskQueue.values()) {
                task.stop();
            }
            taskQueue.clear();
            taskQueue.notifyAll();
        }
        L.e(TAG, "线程池被销毁");
    }

    /* 内部类，工作线程 */
    class PoolWorker extends Thread {
        private static final String TAG = "PoolWorker";
        private boolean isRunning = true;// 是否在运行状态
        /**
         * False only while a task's run() executes; hasWorker reads it.
         */
        private boolean isWaiting = true;// 是否在等待

        public PoolWorker() {
            start();// 新建线程自动执行
        }

        @Override
        public void run() {
            super.run();
            Runnable go = null;
            while (isRunning) {// 一直运行
                if (isWaiting) {
                    synchronized (taskQueue) {// 进入空闲状态,执行完一个循环后也会进入空闲状态
                        Task task = null;
                        // Loops because wait() can return with no waiting task, for example when
                        // another worker took it first or destroy() emptied the map; an interrupt
                        // is logged and the wait resumes.
                        while (isRunning && (task = hasNext()) == null) {// 不存在任务
                            try {// 等待
                                L.e(TAG, "等待");
                                taskQueue.wait();
                            } catch (InterruptedException e) {
                                L.e(TAG, "PoolWorket taskQueue wait");
                            }
                        }
                        // Null here means isRunning became false, so the thread ends.
                        if (task == null) {
                            return;
                        }
                        // Marking it running inside the lock keeps other workers' hasNext() from
                        // returning the same task.
                        task.setStatus(Task.RUNNING_STATUS);
                        go = task;
                        L.e(TAG, "取出了任务执行");
                    }
                    if (go != null) {// 执行任务
                        isWaiting = false; // 设置空闲标志为false
                        try {
                            // Runs outside the lock so other workers can take tasks and callers
                            // can add or cancel meanwhile.
                            go.run();
                            L.e(TAG, "任务执行完成" + ((Task) go).getKey());
                        } catch (Exception e) {
                            L.e(TAG, "PoolWorket task run");
                        } finally {// 执行完成后进入空闲状态
                            Task task = (Task) go;
                            // Read before cancelTask, because cancelTask(key, false, true) sets
                            // the flag to true; a failed download leaves it false, so the front
                            // end gets this abnormal-stop broadcast after the fail broadcast.
                            if (!task.isNormalStop()) {
                                // 通知前台非正常终止
                                Intent intent = new Intent();
                                intent.putExtra("broadcast", 1005);
                                intent.putExtra("key", task.getKey());

                                GmallAppReciver.sendBroadcast(Pool.this.ctx, intent);
                            }

                            Pool.this.cancelTask(task.getKey(), false, true);
                            isWaiting = true;
                            L.e(TAG, "空闲线程产生");
                        }
                    }
                }
            }
        }

        public void stopWorker() {
            isRunning = false;
        }

        public boolean isWaiting() {
            return this.isWaiting;
        }
    }
}
