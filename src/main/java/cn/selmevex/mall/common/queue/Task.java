/*
 * Downloads one file over HTTP into the app cache folder on the SD card, resuming from the bytes
 * already on disk. It reports progress, completion and failure through app broadcasts keyed by the
 * task key. Pool runs it on a worker after setting the status to running; the copy loop continues
 * only while the status stays running, so stop() or a pool cancel ends it after the current read.
 * Completion launches a package install of the file and marks the stop as normal; failure deletes
 * the partial file and leaves the flag unchanged, which the pool turns into an extra broadcast.
 */
package cn.selmevex.mall.common.queue;

import android.content.Context;
import android.content.Intent;

import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.reciver.GmallAppReciver;

import com.leo.base.util.FileUtils;
import com.leo.base.util.L;
import com.leo.base.util.PackageUtils;
import com.leo.base.util.SDCardUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Task implements Runnable {
    /* 线程池执行任务 */
    public Context ctx;
    private String url, key;
    private String fileName;
    private String toPath;

    /**
     * Starts as waiting so Pool.hasNext() can pick it; only the pool moves it to running.
     */
    private int status = WAITING_STATUS;
    public static final int WAITING_STATUS = 1;
    public static final int RUNNING_STATUS = 2;
    public static final int PAUSING_STATUS = 3;
    public static final int COMPLETE_STATUS = 4;
    public static final int STOPING_STATUS = 5;
    /**
     * Set true only on the two completion paths here or by setNormalStop; Pool reads it after
     * run() to decide on the abnormal-stop broadcast.
     */
    private boolean isNormalStop = false;//是否是正常停止,例如正常完成 正常暂停 正常终止任务

    public void stop() {
        this.status = STOPING_STATUS;
    }

    public Task(Context ctx, String fileName, String url, String key) {
        this.ctx = ctx;
        // The folder is fixed at construction, so setFileName only changes the name inside it.
        toPath = SDCardUtils.getSdPath(ctx) + Cons.Config.APP_CACHE;
        this.url = url;
        this.fileName = fileName;
        this.key = key;
    }

    @Override
    public void run() {
        File file = null;
        RandomAccessFile rf = null;
        InputStream is = null;
        try {

            FileUtils.makeFolders(toPath);
            file = new File(toPath, fileName);

            rf = new RandomAccessFile(file, "rw");
            URL url_ = new URL(url);
            // This first connection only supplies the Content-Length; the download uses a second
            // connection so the Range header can be set before connecting.
            HttpURLConnection urlConn = (HttpURLConnection) url_.openConnection();
            // 得到文件大小
            long fileSize = urlConn.getContentLength();
            urlConn = null;

            urlConn = (HttpURLConnection) url_.openConnection();
            urlConn.setConnectTimeout(15 * 1000);
            urlConn.setReadTimeout(15 * 1000);

            // Bytes already on disk are the resume point; a file whose length equals the server
            // size is treated as done with no download request.
            long currentPos = file.length();
            if (currentPos == fileSize) {// 文件已经下载；
                status = COMPLETE_STATUS;
                isNormalStop = true;
                completeCallback(key);
            } else {
                // With 500 bytes present of 2000 this gives bytes=500-1999, and writing resumes at
                // file offset 500.
                String start = "bytes=" + currentPos + "-" + (fileSize - 1);
                // 设置断点
                urlConn.setRequestProperty("RANGE", start);
                // 跳到文件的某个位置；
                rf.seek(currentPos);
                urlConn.connect();
                // 获取url的输入流
                is = urlConn.getInputStream();
                byte[] bfer = new byte[1024];
                // 当前的进度百分比
                int percent = 0;
                int oldPercent = 0;
                // Sends the starting percentage before any new bytes arrive, e.g. 500 of 2000
                // gives 25.
                progressCallback(key, (int) (currentPos * 100 / fileSize));
                // Leaves with no result broadcast if the status stops being running, as after
                // stop() or Pool.cancelTask.
                while (isRunning()) {
                    int offset = is.read(bfer);
                    if (offset == -1) {
                        L.e("log", fileSize + "///" + file.length());
                        // At end of stream, a file length 5 or more bytes away from the
                        // Content-Length counts as failure; a smaller gap counts as complete.
                        if (Math.abs(fileSize - file.length()) >= 5) {// 下载的文件大小与实际不符
                            downFailHandle(file, "下载的文件大小与实际不符");
                        } else {// 完成下载
                            isNormalStop = true;
                            status = COMPLETE_STATUS;
                            completeCallback(key);
                        }
                        break;
                    }
                    rf.write(bfer, 0, offset);
                    currentPos += offset;
                    // 计算下载的完成百分比
                    percent = (int) (currentPos * 100 / fileSize);
                    if (percent > oldPercent) {// 每增长百分之一回调一次
                        oldPercent = percent;
                        progressCallback(key, percent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            downFailHandle(file, e.getMessage());
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends broadcast code 1001 with the key and progress.
     */
    public void progressCallback(String key, int progress) {

        Intent intent = new Intent();
        intent.putExtra("broadcast", 1001);
        intent.putExtra("key", key);
        intent.putExtra("progress", progress);

        GmallAppReciver.sendBroadcast(ctx, intent);
    }

    public void completeCallback(String key) {
        L.e("log", "下载成功");
        // Installs from the same folder and name the file was written to, then broadcasts 1002
        // with the key.
        PackageUtils.installNormal(this.ctx, SDCardUtils.getSdPath(ctx) + Cons.Config.APP_CACHE + fileName);

        Intent intent = new Intent();
        intent.putExtra("broadcast", 1002);
        intent.putExtra("key", key);

        GmallAppReciver.sendBroadcast(ctx, intent);
    }

    /**
     * Sends broadcast code 1004 with the key.
     */
    public void failCallback(String key) {
        L.e("log", "下载失败");
        Intent intent = new Intent();
        intent.putExtra("broadcast", 1004);
        intent.putExtra("key", key);

        GmallAppReciver.sendBroadcast(ctx, intent);
    }

    // 下載失敗，停止下載 刪除已經下載的文件，并提示
    private void downFailHandle(File file, String message) {
        L.e("log", "下载失败" + message);
        this.stop();//stop下载

        if (file != null)
            if (file.exists())
                file.delete();
        // 回调
        failCallback(key);
    }

    public boolean isWaiting() {
        return status == WAITING_STATUS;
    }

    public boolean isRunning() {
        return status == RUNNING_STATUS;
    }

    /**
     * Always 0, so the free-space check in Pool.addTask is asked about zero bytes.
     */
    public long getSize() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isNormalStop() {
        return isNormalStop;
    }

    //设置是否正常终止,仅仅是设置属性
    public void setNormalStop(boolean isNormalStop) {
        this.isNormalStop = isNormalStop;
    }

}
