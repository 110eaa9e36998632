/*
 * Downloads one file over HTTP in parallel byte ranges, resumes interrupted ranges from per-thread
 * progress files, checks the finished file against an expected MD5 and reports through
 * ThreadsDownloadListener. startTask checks the file name and returns early if a recorded copy
 * matches. Otherwise getGameApkInfo reads the content length on a new thread and preallocates the
 * file, and startDownThreades splits it into mThreadCount ranges, each fetched by a
 * DownLoadThread. The threads share currentProgress, finishedThread and failedThread under a lock
 * on the shared path string, and the last thread to finish cleans up, checks the MD5 and restarts
 * on a mismatch. A connectivity receiver, registered for the duration of a download, restarts it
 * when the network returns after some threads failed.
 */
package cn.mividor.extension.thirdparty.updategame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.mividor.extension.util.FileUtil;
import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.ThreadPool;
import cn.mividor.extension.util.UIThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;

public class ThreadsDownloadUtil {

    private IntentFilter counterActionFilter;  //监听网络状态的Filter
    private BroadcastReceiver connNetReceiver;
    Context mContext;
    String apkUrl, fileName, downloadPath, fileMd5;
    int currentProgress;
    /**
     * Static, so the count is shared by every instance; it is reset by each getGameApkInfo call
     * and after all threads finish.
     */
    static int finishedThread = 0;
    int failedThread = 0;                  //因网络中断而结束的线程数
    private ThreadPool threadPool;
    int mThreadCount;
    ThreadsDownloadListener listener;
    /**
     * Starting at -1 guarantees the first computed percentage, even 0, is reported.
     */
    int tempProgress = -1;   //用于比较两次进度是否想等
    boolean receiverIsRunning = false;  //是否监听服务正在运行，对重新下载进行处理
    /**
     * Reset to 0 whenever a thread finishes and incremented by each available-network broadcast
     * that does not trigger a restart.
     */
    int netReceiverFlag = 0;               //CONNECTIVITY_CHANGE广播初始时执行一次的问题，由次标志处理


    /**
     * onError types used here are initError and downloadError; onSumProgress always receives 100;
     * onIsDownloaded replaces the whole download when a matching copy exists.
     */
    public interface ThreadsDownloadListener {
        public void onError(String type, String msg);

        public void onDownloadSuccess(String Path, String name);

        public void onCurrentProgress(int mCurrentProgressLength);

        public void onSumProgress(int sumProgress);

        public void onIsDownloaded(String Path, String name);
    }

    /**
     * Every field is overwritten on each call, so one instance handles a single download at a
     * time.
     */
    public void startTask(Context mContext, String apkUrl, String downloadPath, int mThreadCount, String fileMd5, ThreadsDownloadListener apkDownListener) {
        this.apkUrl = apkUrl;          //资源路径
        this.mContext = mContext;
        this.listener = apkDownListener;
        this.downloadPath = downloadPath;
        this.mThreadCount = mThreadCount;
        this.fileMd5 = fileMd5;

        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();         //创建多级目录.防止不存在时会发生异常
        }

        // The name is taken from the end of the URL; a name that is empty or resolves outside
        // downloadPath, such as "../x.apk", gives initError and nothing is downloaded.
        fileName = FileUtil.getFileNameByEndString(apkUrl);
        if (!isFileInDir(downloadPath, fileName)) {
            if (apkDownListener != null) {
                apkDownListener.onError("initError", "apk文件名无效！");
            }
            return;
        }

        //判断是否下载过，若下载过直接返回成功，已下载的apk
        if (FileUtil.checkApkIsDownloaded(fileName)) {
            // The record written by recordApkIsDownloaded only marks a full download; the
            // case-insensitive MD5 check confirms the file, and on a mismatch the whole directory,
            // progress files included, is cleared so the download starts from zero.
            if (fileMd5.equalsIgnoreCase(FileUtil.getMd5ByFile(new File(downloadPath, fileName)))) {
                if (apkDownListener != null) {
                    apkDownListener.onIsDownloaded(downloadPath, fileName);
                }
                return;   //校验成功
            }else {
                FileUtil.deleteAllFilesOfDir(new File(downloadPath));        //删除已下载的文件
            }
        }
        // Returns at once; the length request and every later step run on background threads.
        getGameApkInfo(apkUrl);
    }



    /**
     * 文件名须直接位于下载目录中
     */
    private static boolean isFileInDir(String dir, String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and symbolic links, and the parent must equal the base
            // exactly, so a nested name like "a/b.apk" is rejected as well; an IOException also
            // counts as outside.
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获取文件总大小
     */
    private void getGameApkInfo(final String apkUrl) {
        Log.e("GYYX_SDK", "apk资源路径" + apkUrl);
        if (threadPool == null) {
            threadPool = ThreadPool.getThreadPool();
        }
        // Counters are reset before each attempt, including restarts from the network receiver or
        // after an MD5 mismatch.
        finishedThread = 0;     //重新下载时，上次的计数清零
        failedThread = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(apkUrl);       //　１.创建ＵＲＬ对象
                    conn = (HttpURLConnection) url.openConnection();      //　２.获取连接,同时设置连接和读取超时时间
                    conn.setRequestMethod("GET");
                    // Both connect and read time out after 5 seconds.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Without a length header getContentLength returns -1, setLength then
                        // throws, and the catch below reports initError.
                        int mSumApkLength = conn.getContentLength();
                        Log.e("GYYX_SDK", "apk资源总大小：" + mSumApkLength);
                        File newApkPath = new File(downloadPath, fileName);
                        Log.e("GYYX_SDK", "downloadPath is =" + downloadPath);
                        RandomAccessFile newFile = new RandomAccessFile(newApkPath, "rwd");
                        // Preallocating lets each thread write its range at any offset; "rwd"
                        // writes file content through to storage on every write.
                        newFile.setLength(mSumApkLength);     //　４.生成新的文件作为下载的存储的文件
                        newFile.close();

                        // Stored for the range split and for the percentage math in
                        // compareCallbackProgress.
                        ThreadsDownloadUtil.this.mSumApkLength = mSumApkLength;
                        if (listener != null) {
                            listener.onSumProgress(100);    //总长度给100
                        }

                        // Runs on this background thread, so the receiver registration and thread
                        // start-up below happen off the UI thread.
                        startDownThreades();            //开启多线程下载


                    } else if (listener != null) {
                        listener.onError("initError", "获取apk大小失败！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError("initError", "获取apk大小崩溃！");
                    }
                }
            }
        }).start();
    }

    protected int mSumApkLength;

    /**
     * 开启多个线程开始下载
     */
    private void startDownThreades() {

        // Resumed threads add their saved offsets back onto this zero, so percentages include
        // earlier bytes.
        currentProgress = 0;             //初始化已下载进度

        File file = new File(downloadPath);        //创建多级目录.防止不存在时会发生异常
        if (!file.exists()) {
            file.mkdirs();
        }
        // The receiver is registered once per download; receiverIsRunning prevents a second
        // registration when a restart calls this again, and the last finishing thread clears it.
        if (!receiverIsRunning) {
            counterActionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  //监听网络状态切换
            connNetReceiver = new ConnNetReceiver();
            mContext.registerReceiver(connNetReceiver, counterActionFilter);
            receiverIsRunning = true;
        }

        // With 1000 bytes and 3 threads, block is 333, so the ranges are 0-332, 333-665 and
        // 666-999; the last range also takes the 1-byte remainder.
        int block = mSumApkLength / mThreadCount;  //每条线程下载的大小

        //为每个线程设置分配范围
        for (int threadId = 0; threadId < mThreadCount; threadId++) {
            int startIndex = threadId * block;
            int endIndex = (threadId + 1) * block - 1;
            if (threadId == (mThreadCount - 1)) {
                endIndex = mSumApkLength - 1;    //最后一条线程下载到文件末尾
            }

            if (threadPool == null) {
                threadPool = ThreadPool.getThreadPool();
            }
            new DownLoadThread(startIndex, endIndex, threadId, downloadPath, fileName).start();   //每次循环一次开启一个线程
        }
    }

    /**
     * 网络连接监听处理下载事件
     * */
    public class ConnNetReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //判断是否连接网络
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //判断网络是否可用
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mMobileInfo = manager.getActiveNetworkInfo();

                // Example: with 3 threads where 2 finished and 1 failed, 2 + 1 == 3 triggers a
                // restart; progress files are deleted only after all threads finish, so the two
                // finished threads resume past their end and finish immediately.
                if (mMobileInfo != null && mMobileInfo.isAvailable()) {
                    //广播注册时就会执行一次，首次跳过；只在各线程都已结束且有线程中断时重新下载
                    if (netReceiverFlag != 0 && failedThread > 0 && finishedThread + failedThread == mThreadCount) {
                        LogUtil.e("md5不同----ConnNetReceiver");
                        getGameApkInfo(apkUrl);      //网络恢复后重新开始下载
                    } else {
                        netReceiverFlag++;
                    }
                }
            }
        }
    }


    class DownLoadThread extends Thread {

        int endIndex, startIndex;
        int threadId;
        String path;
        String fileName;
        public DownLoadThread(int startIndex, int endIndex, int threadId, String langThreadPath, String fileName) {
            //initialization
            this.path = langThreadPath;
            this.fileName = fileName;

            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.threadId = threadId;
        }

        @Override
        public void run() {
            try {
                int totalReaded = 0;
                // The progress file sits beside the download and holds, as decimal text, how many
                // bytes this thread has written to its range.
                File tempNewFile = new File(path, fileName + threadId + ".txt");      //新建临时文件.用来记录每条线程的下载进度
                if (tempNewFile.exists()) {
                    FileInputStream in = new FileInputStream(tempNewFile);   //每次先读取已经下载进度.下次开始下载便是开始的位置
                    BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                    String lastPositionStr = bf.readLine();
                    int lastPosition = Integer.parseInt(lastPositionStr);    //这次开始已下载的位置

                    // Resumes by moving the start forward by the saved count and adding that count
                    // to the shared total, e.g. range 333-665 with 100 saved resumes at 433.
                    startIndex += lastPosition;  //断点续传
                    totalReaded = lastPosition;                         //此线程已下载进度
                    Log.e("GYYX_SDK", threadId + "线程开始进度：" + lastPosition);
                    synchronized (path) {
                        currentProgress += lastPosition;
                    }
                    in.close();
                }

                URL url = new URL(apkUrl);       //　１.创建ＵＲＬ对象
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();      //　２.获取连接,同时设置连接超时时间

                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);

                // Both ends of an HTTP Range are inclusive, matching the split in
                // startDownThreades.
                conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);   //设置下载的范围

                // A resumed range already past its end needs no request, and the thread goes
                // straight to the completion step.
                if (startIndex > endIndex) {
                    conn.disconnect();          //此段上次已下载完成
                } else if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream is = conn.getInputStream();          //获取到要下载的apk输入流
                    byte[] buff = new byte[1024];
                    int len = 0;

                    File newfile = new File(path, fileName);   //创建下载的apk文件。

                    RandomAccessFile raf = new RandomAccessFile(newfile, "rwd");
                    raf.seek(startIndex);

                    try {
                        while ((len = is.read(buff)) != -1) {
                            raf.write(buff, 0, len);       //从指定的位置开始下载。
                            totalReaded += len;

                            // Rewritten after every chunk of up to 1024 bytes; the count only
                            // grows, so each new number is never shorter than the old one and no
                            // stale digits remain after the overwrite from offset 0.
                            RandomAccessFile rand = new RandomAccessFile(tempNewFile, "rwd");
                            //记录当前文件下载好的位置。
                            rand.write((totalReaded + "").getBytes());
                            rand.close();

                            //当前的下载的总长度(每次循环完成都要添加才能实现总长度)
                            synchronized (path) {
                                // All threads lock on the same path string passed in from
                                // downloadPath, which keeps the shared counters consistent.
                                currentProgress += len;
                            }

                            Log.e("GYYX_SDK", threadId + "长度：" + len);
                            Log.e("GYYX_SDK", threadId + "当前进度=" + currentProgress);
                            // Passes a value read outside the lock; the percent callback only
                            // needs an approximate total.
                            compareCallbackProgress(currentProgress);
                        }
                    } finally {
                        // Streams are closed even when a read fails; the exception then reaches
                        // the outer catch, which counts the thread as failed.
                        raf.close();
                        is.close();
                        conn.disconnect();
                    }
                } else {
                    conn.disconnect();          //服务端不支持分段下载，此线程不算完成
                    if (listener != null) {
                        listener.onError("downloadError", "服务端不支持分段下载！");
                    }
                    return;
                }

                /**下载完成后的操作*/
                try {
                    // The last thread to increment the counter performs the cleanup, so finishing
                    // order does not matter.
                    synchronized (path) {
                        finishedThread++;//记录完成线程个数;
                        // With the flag back at 0, the next available-network broadcast only
                        // increments it, so that single broadcast cannot trigger a restart.
                        netReceiverFlag = 0;
                        if (finishedThread == mThreadCount) {                 //当所有的线程完成下载时.删除缓存文件
                            Log.e("GYYX_SDK", "unregisterReceiver之前");
                            receiverIsRunning = false;

                            // Unregistered before the MD5 check so that a restart after a mismatch
                            // registers a fresh receiver.
                            mContext.unregisterReceiver(connNetReceiver);  //删除网络监听

                            FileUtil.recordApkIsDownloaded(fileName);     //下载成功后写入本地文件，以后下载时先比较文件夹内是否存在

                            //删除临时文件
                            for (int i = 0; i < mThreadCount; i++) {
                                File file = new File(path, fileName + i + ".txt");
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            finishedThread = 0; //文件下载结束后，完成线程数清零
                            // On a match, success is posted to the UI thread; on a mismatch the
                            // directory is cleared and a new download begins, and getGameApkInfo
                            // returns quickly because its work runs on a new thread.
                            if (fileMd5.equalsIgnoreCase(FileUtil.getMd5ByFile(new File(downloadPath, fileName)))) {

                                if (listener != null) {
                                    UIThreadUtil.runRunable(mContext,new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDownloadSuccess(path, fileName);
                                        }
                                    });
                                }
                            } else {
                                LogUtil.e("md5不同----synchronized");
                                FileUtil.deleteAllFilesOfDir(new File(downloadPath));        //删除已下载的文件
                                getGameApkInfo(apkUrl);      //md5不同，重新开始下载
                            }
                        }
                    }
                } catch (Exception e) {
                    /**下载完成后的操作*/
                    FileUtil.recordApkIsDownloaded(fileName);     //下载成功后写入本地文件，以后下载时先比较文件夹内是否存在
                    // Any exception in the completion step lands here; the file is still recorded
                    // and checked by MD5, but without the counter check or progress-file cleanup.
                    if (fileMd5.equalsIgnoreCase(FileUtil.getMd5ByFile(new File(downloadPath, fileName)))) {
                        //校验成功
                        if (listener != null) {
                            UIThreadUtil.runRunable(mContext,new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadSuccess(path, fileName);
                                }
                            });
                        }
                    } else {
                        LogUtil.e("md5不同----Exception");
                        FileUtil.deleteAllFilesOfDir(new File(downloadPath));        //删除已下载的文件
                        getGameApkInfo(apkUrl);      //md5不同，重新开始下载
                    }
                }

            } catch (Exception e) {
                // A network or I/O failure counts this thread as failed, and its progress file
                // keeps the offset for a receiver-triggered resume.
                e.printStackTrace();
                LogUtil.e("exception --------------false");
                synchronized (path) {
                    failedThread++;
                }
            }
        }
    }

    /**
     * 比较后回调进度
     */
    private void compareCallbackProgress(int currentProgress) {
        // 固定使用点号作小数点，保证下面能解析回数字
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        // With 333 of 1000 bytes this gives "33.3", which parses and truncates to 33; 99.996
        // formats to "100" under two-digit rounding; values stay at most 100, so the US grouping
        // comma never appears.
        String percent = numberFormat.format(((double) currentProgress / (double) mSumApkLength) * 100.0);    //将其转换为百分比
        final int intRes = (int) Double.parseDouble(percent);
        // Only a change in the whole-number percent is posted to the UI thread, which limits
        // callbacks to about 101 per download.
        if (tempProgress != intRes) {
            tempProgress = intRes;
            UIThreadUtil.runRunable(mContext,new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCurrentProgress(intRes);
                    }
                }
            });
        }
    }


}
