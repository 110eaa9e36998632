/*
 * Checks a server for a newer game package and walks the user through downloading and installing
 * it. checkUpdateInfo stores the listener, current version and config, then getGameUpdateInfo
 * sends a signed request on a pool thread and posts the result to mHandler, which parses it on the
 * handler's thread. Depending on the upgrade type, a dialog offers either update only or
 * update-or-skip. Choosing update shows a progress dialog and hands the download to
 * ThreadsDownloadUtil, whose callbacks drive that dialog and start the install. Errors, no-update
 * and skip go to gyUpdateListener, and the hosting activity must call viewOnResume so a manual
 * install button can appear after leaving the installer.
 */
package cn.mividor.extension.thirdparty.updategame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.util.FileUtil;
import cn.mividor.extension.util.InstallApkUtil;
import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.RestResult;
import cn.mividor.extension.util.ThreadPool;
import cn.mividor.extension.util.UIThreadUtil;
import cn.mividor.extension.util.UrlEnum;
import cn.mividor.extension.util.Utils;
import cn.mividor.extension.util.VersionUtil;
import cn.mividor.extension.weight.MaterialDialog;
import cn.mividor.extension.weight.MyUpdateDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUpdate {
    String path;
    String fileName;
    String apkFileName;

    private ThreadPool threadPool;
    GyyxListener gyUpdateListener = null;
    /**
     * Message codes that mHandler switches on; the -2 code is also sent when the update-info
     * request itself fails, not only for download errors.
     */
    private final int UPDATE_GETINFO = 10;
    private final int DOWNLOAD_APK_ERROR = -2;
    /**
     * Sent to the server as gameVersion; it stays "0" until checkUpdateInfo replaces it.
     */
    String mGameCurrentVersion = "0";
    Context mContext = null;
    Bundle bundle;
    FileUtil fileUtil;
    ThreadsDownloadUtil threadsDownloadUtil;
    int mSumLength = 0;
    GyyxConfigParameters mConfig = null;

    static int threadCount = 3;         //下载的线程数
    static int finishedThread;
    /**
     * Built once at construction from the adapter's static context, not the constructor argument,
     * and reused for every download; its showing state is the guard used by the download error
     * callback and by viewOnResume.
     */
    MyUpdateDialog mUpdateGamePbDialog = new MyUpdateDialog(GyyxSdkBaseAdapter.mContext, 0);
    int currentProgress = 0;     //apk的当前的进度
    boolean isInstalling = false;     //标识是否已经下载完成；，处于安装状态
    String tvProgress = "0";
    int mDialogProgress;

    public GameUpdate(Context mContext) {
        this.mContext = mContext;
        fileUtil = FileUtil.getInstanse();
        threadsDownloadUtil = new ThreadsDownloadUtil();
    }

    /**
     * 到服务器获取游戏更新内容
     */
    public void getGameUpdateInfo(Context context, final GyyxConfigParameters config) {
        // Config values are read on the caller's thread and captured as finals so the pool
        // runnable needs no access to config except for the client key.
        final String clientId = config.getClientId();
        final String platformIdMd5 = config.getPlatformIdMd5();
        final String extendId = config.getExtendId();

        // The pool is fetched lazily on the first check and kept for later calls.
        if (threadPool == null) {
            threadPool = ThreadPool.getThreadPool();
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> body = new HashMap<String, String>();
                body.put("clientId", clientId);
                body.put("i", platformIdMd5);
                body.put("md5ExtendId", extendId);
                body.put("sdkVersion", VersionUtil.getVersion());
                body.put("osType", "android");
                body.put("gameVersion", mGameCurrentVersion);
                // Timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
                body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

                // The signature covers the endpoint URI plus the string Utils.signString builds
                // from every field added so far, keyed with the client key; sign and signType are
                // added afterwards, so they are not part of the signed content.
                String sign = Utils.sign(UrlEnum.GAME_UPDATE_CHECK.getUri() + "?" + Utils.signString(body), config.getClientKey(), "UTF-8");
                body.put("sign", sign);
                body.put("signType", Utils.SIGN_TYPE);

                // Method and URL come from UrlEnum, and the body is sent URL-encoded; this call
                // runs on the pool thread, so only the Message hand-off below touches the UI.
                RestResult res = Utils.gyyxApiRequest(UrlEnum.GAME_UPDATE_CHECK.getRequestType(), UrlEnum.GAME_UPDATE_CHECK.getUrl(), Utils.encodeQueryString(body));
                Log.e("GYYX_SDK", "res context=" + res.getContent() + ".code=" + res.getStatusCode());

                // A fresh Message per request; obj is set only on success, where handleMessage
                // casts it back to RestResult.
                Message msg = new Message();
                // Null content counts as a transport failure whatever the status; content with
                // status 200 is parsed; any other status, e.g. 500 with an error body, becomes an
                // error callback.
                if (res.getContent() == null) {
                    LogUtil.d("GameUpdate getGameUpdateInfo 请求服务器失败,未返回状态码");
                    msg.what = DOWNLOAD_APK_ERROR;
                    mHandler.sendMessage(msg);

                } else if (res.getStatusCode() == 200) {
                    LogUtil.d("GameUpdate getGameUpdateInfo 请求服务器成功");
                    msg.what = UPDATE_GETINFO;
                    msg.obj = res;
                    mHandler.sendMessage(msg);

                } else {
                    LogUtil.d("GameUpdate getGameUpdateInfo 请求服务器失败，返回状态码非200");
                    msg.what = DOWNLOAD_APK_ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 检查更新信息，提供给外部的检查游戏更新接口
     */
    public boolean checkUpdateInfo(final Context mContext, GyyxConfigParameters config, String currentVersion, GyyxListener gyUpdateListener) {
        // These fields are set before the request starts because the asynchronous handler and
        // dialogs read them later.
        this.gyUpdateListener = gyUpdateListener;
        this.mGameCurrentVersion = currentVersion;
        this.mConfig = config;
        this.mContext = mContext;
        getGameUpdateInfo(mContext, config);
        // Always returns true: it only reports that the check was queued, and the real outcome
        // arrives through the listener.
        return true;
    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * constructs GameUpdate, so construction must happen on a thread with a Looper, normally the
     * main thread, for the dialogs shown from handleMessage to work.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATE_GETINFO:
                    RestResult res = (RestResult) msg.obj;
                    parseCheckUpdateInfo(res.getContent());        //解析返回的数据
                    break;
                case DOWNLOAD_APK_ERROR:
                    backUpdateErrorListener("serverError", "获取服务端数据失败！");
                    break;
            }

        }
    };


    /**
     * 处理服务器端返回信息
     */
    private void parseCheckUpdateInfo(String content) {
        try {
            // getString throws JSONException when a key is missing, so any absent field, including
            // downloadUrl or packageMd5, ends in the catch below; a boolean false in isSuccess
            // still reads as the string "false".
            JSONObject jsonObject = new JSONObject(content);
            String isSuccess = jsonObject.getString("isSuccess");
            if ("false".equals(isSuccess)) {
                backUpdateComplate("不需要更新");
                return;
            }
            String updateInfo = jsonObject.getString("updateContent");
            final String upGameApkUrl = jsonObject.getString("downloadUrl");
            final String apkMd5 = jsonObject.getString("packageMd5");
            // MandatoryUpdate opens the update-only dialog, WeakUpdate opens the update-or-skip
            // dialog, and any other value is treated the same as no update needed.
            String upGameType = jsonObject.getString("upgradeType");        //更新类型
            if ("MandatoryUpdate".equals(upGameType)) {                         //强制更新
                showForcedUpdateDialog(updateInfo, upGameApkUrl, apkMd5);

            } else if ("WeakUpdate".equals(upGameType)) {                       //非强制更新
                showNotForcedUpdateDialog(updateInfo, upGameApkUrl, apkMd5);

            } else {
                backUpdateComplate("不需要更新");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            backUpdateErrorListener("serverError", "解析接口返回数据异常。");
        }
    }

    /**
     * 错误回调监听
     */
    private void backUpdateErrorListener(String type, String msg) {
        //失败回调消息
        bundle = new Bundle();
        // The bundle carries error_msg and error_type; besides serverError from this class, the
        // download types initError and downloadError pass straight through from
        // ThreadsDownloadUtil.
        bundle.putString("error_msg", msg);
        bundle.putString("error_type", type);
        gyUpdateListener.onError(bundle);
    }

    /**
     * 不需要更新时返回回调监听
     */
    private void backUpdateComplate(String value) {
        // The listener receives a null bundle, so the text passed in never reaches the caller.
        gyUpdateListener.onComplete(null);
    }

    /**
     * 跳过回调监听
     */
    private void backUpdateCancle() {
        // Reached only from the skip button of the optional-update dialog.
        gyUpdateListener.onCancel();
    }

    /**
     * 强制更行弹出框，只能更新
     */

    private void showForcedUpdateDialog(String updateTvContent, final String apkDownloadUrl, final String fileMd5) {
        // Only the update button is set, so this dialog offers no skip path and never reports
        // onCancel.
        final MaterialDialog materialDialog = new MaterialDialog(mContext);
        materialDialog.setTitle("更新提示");
        materialDialog.setMessage(updateTvContent);

        materialDialog.setNegativeButton("更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("更新" + apkDownloadUrl);
                materialDialog.dismiss();
                // Dismissing first lets the progress dialog take its place.
                startDownloadApk(apkDownloadUrl, fileMd5);
            }
        });
        materialDialog.show();
    }

    /**
     * 非强制更新
     */
    private void showNotForcedUpdateDialog(String updateTvContent, final String apkDownloadUrl, final String fileMd5) {
        final MaterialDialog materialDialog = new MaterialDialog(mContext);
        materialDialog.setTitle("更新提示");
        materialDialog.setMessage(updateTvContent);

        // Skip dismisses the dialog and reports onCancel; no download state is created.
        materialDialog.setPositiveButton("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("跳过");
                materialDialog.dismiss();
                backUpdateCancle();
            }
        });

        materialDialog.setNegativeButton("更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("更新" + apkDownloadUrl);
                materialDialog.dismiss();
                startDownloadApk(apkDownloadUrl, fileMd5);
            }
        });

        materialDialog.show();
    }

    /**
     * 开启线程下载apk
     */
    private void startDownloadApk(String apkDownloadUrl, String fileMd5) {
        // Shown only if not already visible, so repeated starts reuse it; made non-cancelable so
        // the user cannot dismiss it mid-download.
        if (!mUpdateGamePbDialog.isShowing()) {
            mUpdateGamePbDialog.setCancelable(false);
            mUpdateGamePbDialog.show();
        }
        // The file is split across threadCount (3) parallel ranges into FileUtil's download
        // directory, and every callback goes to mThreadsDownloadListener.
        threadsDownloadUtil.startTask(mContext, apkDownloadUrl, fileUtil.getDownloadFilePath(), threadCount, fileMd5, mThreadsDownloadListener);

    }

    /**
     * 下载监听
     */
    ThreadsDownloadUtil.ThreadsDownloadListener mThreadsDownloadListener = new ThreadsDownloadUtil.ThreadsDownloadListener() {

        // Can be called from several worker threads; each call is posted to the UI thread, and
        // because the first one dismisses the dialog, later errors fail the isShowing check and
        // are dropped.
        @Override
        public void onError(final String type, final String msg) {
            LogUtil.e("onError-type" + type + ".msg=" + msg + "-----------");
            UIThreadUtil.runRunable(mContext, new Runnable() {
                @Override
                public void run() {
                    if (mUpdateGamePbDialog.isShowing()) {      //多个下载线程出错时只回调一次
                        mUpdateGamePbDialog.dismiss();
                        backUpdateErrorListener(type, msg);
                    }
                }
            });
        }

        // Posted to the UI thread by ThreadsDownloadUtil; the file name is kept so viewOnResume
        // can start the install again, and the dialog stays open.
        @Override
        public void onDownloadSuccess(String downPath, String name) {
            LogUtil.e("下载完成onDownloadSuccess---------" + downPath + ".name=" + name);
            mUpdateGamePbDialog.setUpdateTvPb("下载完成：正在安装");
            isInstalling = true;
            apkFileName = name;
            InstallApkUtil.installApk(mContext, fileUtil.getDownloadFilePath(), name);
        }

        // progress is a whole percentage from 0 to 100, delivered only when it changes.
        @Override
        public void onCurrentProgress(int progress) {
            LogUtil.e("callback = " + progress);
            mUpdateGamePbDialog.setUpdateGamePB(progress);
            mUpdateGamePbDialog.setUpdateTvPb(progress + "%");
        }

        // The argument is ignored; the bar's maximum is fixed at 100 so that percentages map
        // directly onto it.
        @Override
        public void onSumProgress(int progress) {
            mUpdateGamePbDialog.setUpdateSumProgress(100);
        }

        // Called directly from startTask when a recorded copy already matches the MD5, so no
        // progress events arrive and the bar is filled to 100 here.
        @Override
        public void onIsDownloaded(String downPath, String name) {
            mUpdateGamePbDialog.setUpdateTvPb("下载完成：正在安装");
            mUpdateGamePbDialog.setUpdateSumProgress(100);
            mUpdateGamePbDialog.setUpdateGamePB(100);
            isInstalling = true;
            apkFileName = name;
            InstallApkUtil.installApk(mContext, fileUtil.getDownloadFilePath(), name);

        }
    };


    //activity,的onResume中需执行此方法
    public void viewOnResume(Activity activity) {
        LogUtil.e("viewOnResume");
        // Acts only once a download has reached install and the dialog is still up; for example,
        // after the user backs out of the system installer, onResume adds a button that installs
        // apkFileName again.
        if (isInstalling && mUpdateGamePbDialog.isShowing()) {
            mUpdateGamePbDialog.setUpdateTvPb("下载完成");
            mUpdateGamePbDialog.showInstallView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstallApkUtil.installApk(mContext, fileUtil.getDownloadFilePath(), apkFileName);
                }
            });
        }
    }
}
