/*
 * Shared base for channel adapters. It holds the static session state: the current Activity,
 * config, user info, listeners and the unified token. It also checks recharge arguments and
 * reports game calls and lifecycle events through LogUtil, MethodLogUtil and GyyxLogRecord.
 * Network work (token upload, fingerprint lookup, crash reports) runs on the caller's or a new
 * thread, and results reach listeners through baseHandler. Call order matters: mContext and
 * mConfig must be set before most methods, and uploadToken must succeed before backSuccess,
 * because backSuccess sends the gyyxcode that uploadToken stores. Subclasses must supply
 * loginGYApp and rechargeGYApp; most other hooks default to no-ops or to calling the listener at
 * once.
 */
package cn.mividor.extension.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.mividor.extension.thirdparty.push.GyyxPushAPI;
import cn.mividor.extension.thirdparty.reinforce.GyyxReinforceAPI;
import cn.mividor.extension.thirdparty.share.ShareBean;
import cn.mividor.extension.thirdparty.share.ShareDialog;
import cn.mividor.extension.thirdparty.share.ShareUtil;
import cn.mividor.extension.thirdparty.updategame.GameUpdate;
import cn.mividor.extension.util.Aes;
import cn.mividor.extension.util.Base64;
import cn.mividor.extension.util.ChangeParamUtil;
import cn.mividor.extension.util.ConfigUtils;
import cn.mividor.extension.util.DateTimeUtil;
import cn.mividor.extension.util.FileUtil;
import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.MD5;
import cn.mividor.extension.util.MethodLogUtil;
import cn.mividor.extension.util.ProgressbarHelper;
import cn.mividor.extension.util.RestResult;
import cn.mividor.extension.util.SharePrefHelper;
import cn.mividor.extension.util.UIThreadUtil;
import cn.mividor.extension.util.UrlEnum;
import cn.mividor.extension.util.Utils;
import cn.mividor.extension.util.VersionUtil;
import cn.mividor.extension.util.crasheporter.CrashLogCallBack;
import cn.mividor.extension.util.crasheporter.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract adapter that channel subclasses extend. Most state is static, so every instance shares
 * one Activity, config, user, token and set of listeners; a second instance reads and overwrites
 * the same values.
 */
public abstract class GyyxSdkBaseAdapter implements IGyyxSdkAdapter, CrashLogCallBack, ISetExtendListener {
    /**
     * Message codes for baseHandler. Each one picks a branch in handleMessage; backSuccess posts
     * GET_TOKEN_SUCCESS, backError posts UPLOAD_TOKEN_FAIL and the fingerprint network path posts
     * GET_FINGERPRINT.
     */
    protected static final int GET_TOKEN_SUCCESS = 1;
    protected static final int HIDE_PROGRESS = 2;
    protected static final int UPLOAD_TOKEN_FAIL = 3;
    /**
     * Posted by getGyyxLifeFingerForNet; this is the one branch that leaves the progress bar
     * alone.
     */
    protected static final int GET_FINGERPRINT = 4;

    /**
     * <pre>
     * 打印TAG标识
     * </pre>
     */
    public static final String TAG = "GYYX_SDK";

    /**
     * <pre>
     * 上报token后服务器返回的统一token
     * </pre>
     */
    private static String gyyxcode;

    /**
     * <pre>
     * Activity上下文
     * </pre>
     */
    public static Activity mContext = null;

    /**
     * <pre>
     * 初始化参数
     * </pre>
     */
    public static GyyxConfigParameters mConfig = null;
    /**
     * <pre>
     * 用户信息
     * </pre>
     */
    public static UserInfo userInfo = new UserInfo();

    /**
     * <pre>
     * 从融合SDK服务器取到的别的参数，通过登陆返回
     * </pre>
     */
    public static String otherParams = null;
    /**
     * <pre>
     * 充值监听
     * </pre>
     */
    protected static GyyxListener mPayListener = null;
    /**
     * <pre>
     * 注销监听
     * </pre>
     */
    protected static GyyxListener mLogoutListener = null;

    /**
     * Filled only by setExtendListener when the name is "login"; this class stores it but never
     * calls it.
     */
    protected static GyyxListener mLoginListener = null;
    /**
     * 当前游戏版本
     */
    private String mGameCurrentVersion;
    /**
     * <pre>
     * 游戏更新
     * </pre>
     */
    private GameUpdate gameUpdate = null;

    /**
     * 联运平台 独立Key 参数
     */
    public String yybPfKeyExtendParam = null;
    /**
     * 联运平台参数
     */
    public String yybPfExtendParam = null;
    /**
     * 是否为创建角色
     */
    protected boolean mIsCreateRole;
    /**
     * Set by setUploadTokenExtendMap; uploadTokenRecord sends only its "other_params" entry, and
     * only when the map is non-null.
     */
    private HashMap<String, String> uploadTokenExtendMap;
    /**
     * Role map saved by uploadLoginMessage and uploadUserMessage and handed to ShareDialog; it
     * stays null until one of those is called.
     */
    public Map<String, String> userLoginMap;


    /**
     * <pre>
     * 生命周期：创建或恢复游戏
     * </pre>
     */
    public void startGYApp(Activity activity) {

    }

    /**
     * 设置applyForPermission成功后回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * @param permissionsList
     * @param activity
     */
    public void applyForPermission(ArrayList<String> permissionsList, Context activity) {

    }

    /**
     * Stored in a static field, so the latest recharge listener replaces any earlier one for all
     * instances.
     */
    public void setPayListener(GyyxListener payListener) {
        mPayListener = payListener;
    }

    /**
     * <pre>
     * 检查当前渠道有哪些功能点的集合
     * </pre>
     *
     * @param methods
     */
    public boolean[] hasMethods(GyyxConfigParameters config, String[] methods) {
        // A null request gives null, not an empty array, so callers must check for null before
        // reading flags.
        if (methods == null) {
            return null;
        }

        // Java initialises every slot to false, so a method list that fails to parse gives an
        // all-false array of the requested length.
        boolean[] flags = new boolean[methods.length];

        // Expected to be a JSON object that maps feature names to booleans, for example
        // {"pay":true}.
        String methodListStr = config.getMethodList();// 取得支持功能的json
        try {

            JSONObject methodListObj = new JSONObject(methodListStr);
            // Example: with methods {"exit","pay","share"}, list {"pay":true}, the base isExit and
            // a non-matching platform digest, the result is {false,true,false}.
            for (int i = 0; i < methods.length; i++) {
                // "exit" and "share" never read the JSON. Exit asks isExit, which subclasses
                // override to report that the channel has its own exit flow.
                if (methods[i].equals("exit")) {// 退出
                    flags[i] = isExit();// true为有退出，false为无退出
                } else if (methods[i].equals("share")) {// 分享
                    // Share is on only when the configured platform digest equals this fixed
                    // value. equals is called on getPlatformIdMd5, so that value must be non-null.
                    flags[i] = config.getPlatformIdMd5().equals("267b4dfec0b36ea68479baa4f325868e");
                } else if (methodListObj.isNull(methods[i])) {// json中没有这个key
                    flags[i] = false;
                } else {
                    // A value that is not a boolean, or a "true"/"false" string, counts as false.
                    flags[i] = methodListObj.optBoolean(methods[i]);// 根据json中获取这个key的boolean
                }
                // Each check is reported one by one, but only after initCheckGameCallSdkData or
                // applicationAttachBaseContext has set the static flag.
                if (Utils.isUploadGameCallSdkFlag) {// 上报调用标识
                    LogUtil.uploadGameCallCheckHasMethodInfo(config, mContext, methods[i], flags[i]);
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and the all-false array built above is still
            // returned.
            e.printStackTrace();
        }
        return flags;
    }

    /**
     * <pre>
     * 上报游戏启动日志
     * </pre>
     *
     * @param config
     * @param activity
     */
    protected void uploadStartLog(final GyyxConfigParameters config, final Activity activity) {
        // The version is shown before the first-start flag is read and written.
        VersionUtil.getInstance(activity).showVersion();
        // 是否第一次启动游戏标识
        String isFirst = "false";
        // Any stored value other than "false", including no value at all, counts as a first start,
        // so a fresh install reports "true" once.
        String isFirstAppStart = SharePrefHelper.getStringFromSp(mContext, "unifySdkTag", "isFirstStart");
        if (!"false".equals(isFirstAppStart)) {
            isFirst = "true";
        }
        // The flag is written before the report thread starts. The next launch reports "false"
        // even if this report never reaches the server.
        SharePrefHelper.writeStrToSp(mContext, "unifySdkTag", "isFirstStart", "false");
        // The flag is copied into a final local so the anonymous Runnable can capture it.
        final String finalIsFirst = isFirst;
        // The start log is written on a new thread so the caller does not wait on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GyyxLogRecord.writeGameStartLog(config, activity, finalIsFirst);
            }
        }).start();
    }

    /**
     * onNewIntent回调
     */
    public void onNewIntentGYApp(Intent intent) {

    }

    /**
     * Empty hook; subclasses override it to handle key events.
     */
    public void sendEvent(String keycode) {

    }


//   Handler是java的一个处理消息的类。
//  Message是Handler类进行传递信息的主体。
//  Looper是消息循环，每个线程只能有一个Looper，辅助Handler工作。

    /**
     * @Fields baseHandler : 处理子线程返回主线程的Handler
     */
    public Handler baseHandler = new Handler() {
        // listener对象由函数在调用时传入,并在mHandler中用做参数传递
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that builds the adapter.
            // Messages posted from worker threads therefore run here, on that thread, and each
            // case reads the listener from msg.obj.
            switch (msg.what) {
                /**
                 * 获取token成功,执行登陆接口回调
                 */
                case GET_TOKEN_SUCCESS: {
                    // 隐藏菊花
                    hideProgressbar();
                    // The progress bar is hidden before the callback, so the login listener sees a
                    // clear screen; the bundle carries "token" as built in backSuccess.
                    getTokenSuccessCallback(msg);
                    break;
                }
                /**
                 * 隐藏菊花
                 */
                case HIDE_PROGRESS: {
                    // 隐藏菊花
                    hideProgressbar();
                    break;
                }
                /**
                 * 隐藏菊花,执行token上传失败回调
                 */
                case UPLOAD_TOKEN_FAIL: {
                    // 隐藏菊花
                    hideProgressbar();
                    // Relies on msg.obj being the listener and the data holding "err_message",
                    // both set by backError.
                    uploadTokenFailCallback(msg, mContext);
                    break;
                }
                //获取生命指纹
                case GET_FINGERPRINT:
                    // The bundle holds "result", plus "finger_print" on success or "err_message"
                    // on failure, as filled by getGyyxLifeFingerForNet.
                    GyyxListener listener = (GyyxListener) msg.obj;
                    Bundle data = msg.getData();
                    String result = data.getString("result");
                    LogUtil.i(TAG, "result--------->" + result);
                    // Only the exact string "ok" counts as success; anything else, including a
                    // missing result, goes to onError.
                    if ("ok".equals(result)) {
                        listener.onComplete(data);
                    } else {
                        listener.onError(data);
                    }
                // Codes not listed here are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * <pre>
     * 供回调错误信息
     * </pre>
     *
     * @param listener
     * @param msgStr
     */
    protected void backError(GyyxListener listener, final String msgStr) {
        // Wraps the message under "err_message" and posts UPLOAD_TOKEN_FAIL, so onError runs on
        // the handler thread after the progress bar is hidden, not on the calling thread.
        Bundle data = new Bundle();
        data.putString("err_message", msgStr);
        // obtainMessage takes a pooled Message with baseHandler as its target; sendToTarget queues
        // it there.
        Message msg = baseHandler.obtainMessage(UPLOAD_TOKEN_FAIL);
        msg.obj = listener;
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * <pre>
     * 上报Token号等信息
     * </pre>
     *
     * @param config
     * @param listener
     * @param token
     * @param userId
     * @return
     */
    protected boolean uploadToken(final GyyxConfigParameters config, GyyxListener listener, final String token,
                                  final String userId) {

        // Runs uploadTokenRecord synchronously, so the caller blocks for the whole request; true
        // means gyyxcode now holds the server's unified token.
        try {
            JSONObject tokenJson = uploadTokenRecord(config, token, userId);
            // uploadTokenRecord gives null for no content, a non-200 status or an unparsable body;
            // all three produce the same user-facing error.
            if (tokenJson == null) {
                backError(listener, "登陆失败，请重试");
                return false;
            }
            // The response key name goes through ChangeParamUtil, the same way as the request
            // keys. When the key is absent, otherParams keeps its earlier value.
            if (tokenJson.has(ChangeParamUtil.getValue("other_params"))) {
                otherParams = tokenJson.getString(ChangeParamUtil.getValue("other_params"));// 取第三方登录参数
            }
            // The unified token's key depends on the SDK generation: "token" for the old SDK,
            // "unifyToken" otherwise. A missing key throws JSONException and takes the error path.
            if (VersionUtil.isOldSDK()) {
                gyyxcode = tokenJson.getString("token");
            } else {
                gyyxcode = tokenJson.getString("unifyToken");
            }


            // Logs only that a token arrived, never the token itself.
            LogUtil.e("GyyxSdkBaseAdapter uploadToken unifyToken obtained");
        } catch (JSONException e) {
            // The failure reaches the listener through the handler; returning false tells the
            // caller to stop the login flow.
            backError(listener, "登陆失败，请重试");
            e.printStackTrace();
            return false;
        }

        // Stores the channel's own token in userInfo. The unified value lives separately in
        // gyyxcode and is what backSuccess sends.
        userInfo.setToken(token);
        return true;
    }

    /**
     * <pre>
     * 设置上报token时的扩展参数
     * </pre>
     *
     * @param mapMessge
     */
    protected void setUploadTokenExtendMap(HashMap<String, String> mapMessge) {
        // Keeps the caller's map by reference, so later changes the caller makes to it are seen by
        // uploadTokenRecord.
        uploadTokenExtendMap = mapMessge;
    }

    /**
     * 成功获取token，供登陆接口回调
     *
     * @param listener
     */
    protected void backSuccess(GyyxListener listener, String token) {
        // The bundle's "token" comes from gyyxcode, set by the last successful uploadToken, so
        // this must run after uploadToken returns true or the value sent is null.
        LogUtil.e("GyyxSdkBaseAdapter backSuccess");
        Message msg = baseHandler.obtainMessage(GET_TOKEN_SUCCESS);
        msg.obj = listener;
        Bundle data = new Bundle();

        // Example: if the server answered {"unifyToken":"u1"}, the listener gets a bundle with
        // token "u1".
        data.putString("token", gyyxcode);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * 获取token成功,执行登陆接口回调
     *
     * @param msg
     */

    public void getTokenSuccessCallback(Message msg) {
        // A null listener is skipped without a callback, but the progress bar has already been
        // hidden by the handler.
        GyyxListener listener = (GyyxListener) msg.obj;
        Bundle data = msg.getData();
        LogUtil.i(TAG, "msgData : " + data);
        if (listener != null) {
            LogUtil.e(TAG, "GyyxSdkBaseAdapter getTokenSuccessCallback 登录listener不为空，回调登录成功");
            // Delivers the same bundle built in backSuccess, which holds only the "token" key.
            listener.onComplete(msg.getData());
        }
    }


    /**
     * <pre>
     * 显示菊花
     * </pre>
     */
    public void showProgressBar() {
        // ProgressbarHelper is looked up by the static mContext, which must be set before the
        // progress bar is shown or hidden.
        ProgressbarHelper.getInstance(mContext).showProgressbar();
    }

    /**
     * <pre>
     * 隐藏菊花
     * </pre>
     */
    public void hideProgressbar() {
        ProgressbarHelper.getInstance(mContext).hideProgressbar();
    }

    /**
     * 上报token失败回调接口
     *
     * @param msg
     */
    protected void uploadTokenFailCallback(Message msg, Context context) {
        // msg.obj must hold the listener, as backError sets it; the bundle is passed on unchanged.
        GyyxListener mListener = (GyyxListener) msg.obj;
        mListener.onError(msg.getData());
    }

    /**
     * <pre>
     * 退出游戏
     * </pre>
     */
    public void exitGYApp(Context activity, GyyxListener listener) {
        //不显示融合的退出界面，直接执行退出
        listener.onComplete(null);

    }

    /**
     * 注销操作
     *
     * @param config
     * @param listener
     * @param activity
     */
    @Override
    public void logoutGYApp(GyyxConfigParameters config, GyyxListener listener, Context activity) {
        // The default logout completes at once with an empty bundle; channels with a real logout
        // override this.
        listener.onComplete(new Bundle());
    }

    /**
     * <pre>
     * 充值通用参数判断(充值)
     * </pre>
     *
     * @param price
     * @param count
     * @param serial : 游戏订单号
     */
    public boolean rechargeParamJudge(double price, int count, String serial, GyyxListener listener) {
        // Logs the arguments and the current user id before checking them.
        LogUtil.e("price=" + price + ".count=" + count + ".order=" + serial + ".userId = " + userInfo.getID() + ".listener=" + listener);
        // The listener is recorded before checking, so it becomes the static pay listener even
        // when this method returns false.
        setPayListener(listener);

        // serial must be non-null because it is trimmed. Zero or negative price or count, or a
        // blank serial, fails here.
        if ((price <= 0.0) || (count <= 0) || TextUtils.isEmpty(serial.trim())) {
            Bundle bundle = new Bundle();
            bundle.putString("err_message","充值参数有误");
            listener.onError(bundle);
            return false;
        } else if ((float) (count * price) > 100000.0F) {
            Bundle bundle = new Bundle();
            bundle.putString("err_message","充值金额不能大于10万元");
            listener.onError(bundle);
            return false;
        } else if (TextUtils.isEmpty(userInfo.getID())) {//用户id为空
            Bundle bundle = new Bundle();
            bundle.putString("err_message","用户id不能为空");
            LogUtil.d("调用充值接口传的userid为空");
            listener.onError(bundle);
            return false;
        }

        // true only when all three checks pass. The listener is called only on failure; on success
        // the caller goes on to place the order.
        return true;
    }

    /**
     * <pre>
     * 上报调用充值接口信息
     * </pre>
     *
     * @param serial
     * @param userId
     * @param price
     * @param count
     * @param item
     * @param notifyUrl 通知地址
     * @param map
     */
    public void initRechargeBefore(String serial, String userId, double price, int count, String item, String notifyUrl,
                                   Map<String, String> map) {
        // Logs the order details locally and uploads them before the channel recharge runs.
        LogUtil.e("base initRechargeBefore");
        MethodLogUtil.recharge();
        // Uses the static mConfig and mContext, which must already be set.
        LogUtil.uploadGameCallRechargeInfo(mConfig, mContext, serial, userId, price, count, item, notifyUrl, map);

    }

    /**
     * <pre>
     * 上报调用Login接口信息
     * </pre>
     */
    public void initLoginBefore() {
        // Records the login call locally and uploads it.
        LogUtil.e("initLoginBefore-----------------------");
        MethodLogUtil.login();
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "login");

        // The downloaded-APK flag file is deleted on a new thread so login does not wait on the
        // file system.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFlagForApkIsDownloaded();
            }
        }).start();

    }

    /**
     * <pre>
     * 开启调用上报标识并上报init调用信息
     * </pre>
     */
    private void initCheckGameCallSdkData() {
        // Turns on the static flag that hasMethods and the other reporters check; nothing in this
        // class turns it off again.
        Utils.isUploadGameCallSdkFlag = true;
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "init");
    }

    /**
     * <pre>
     * 初始化前上报调用信息
     * </pre>
     */
    public void initInitBefore() {
        // The flag is set first so that the "init" report itself is sent.
        initCheckGameCallSdkData();
        // mConfig must be non-null here, since its toString is logged.
        MethodLogUtil.init(mContext, mConfig.toString());
    }

    /**
     * <pre>
     * 打开用户中心前的上报
     * </pre>
     */
    public void initUserCenterBefore() {
        // Records the user-centre call locally and uploads it.
        MethodLogUtil.showUserCenter();
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "userCenter");
    }


    /**
     * 分享前的上报
     */
    public void initShareBefore() {
        // Share records only a local method log, with no server upload.
        MethodLogUtil.share();
    }

    /**
     * <pre>
     * 进入游戏前的参数上报
     * </pre>
     *
     * @param map
     */
    public void initUploadLoginMessageBefore(Map<String, String> map) {
        // The role-enter report goes out before the user id is stored, so it uses the map's values
        // directly.
        LogUtil.uploadGameRoleInfo(mConfig, mContext, "roleEnter", map);
        MethodLogUtil.postEnterGameLog();

        // This is where userInfo gets the id that rechargeParamJudge requires; a map without
        // "userId" leaves the id as Utils.getItem returns it.
        userInfo.setID(Utils.getItem(map, "userId"));
        // The enter log is written after the user id is updated.
        GyyxLogRecord.writeGameEnterLog(mConfig, mContext, map);
    }

    /**
     * <pre>
     * 创建角色或等级上升前参数上报
     * </pre>
     *
     * @param map
     * @param isCreateRole
     */
    public void initUploadUserMessageBefore(Map<String, String> map, Boolean isCreateRole) {
        // The same local log runs for role creation and level-up; only the upload tag differs.
        MethodLogUtil.postUserLevelUpGameLog();
        // isCreateRole is a boxed Boolean and is unboxed here, so it must be non-null.
        if (isCreateRole) {
            LogUtil.uploadGameRoleInfo(mConfig, mContext, "roleCreate", map);
        } else {
            LogUtil.uploadGameRoleInfo(mConfig, mContext, "levelUp", map);
        }
        // The flag goes on to the level log so it can tell creation from level-up.
        GyyxLogRecord.writeGameLevelLog(mConfig, mContext, map, isCreateRole);
    }

    /**
     * <pre>
     * 渠道是否退出，渠道复写,如实际未在渠道调用退出，则在基类BaseAdapter中返回false
     * </pre>
     *
     * @return
     */
    public boolean isExit() {
        // With this default, hasMethods reports "exit" as unsupported; a channel with its own exit
        // dialog overrides this to return true.
        return false;
    }

    /**
     * <pre>
     * 获取生命指纹，本地没有缓存时从网络获取
     * </pre>
     *
     * @param listener
     */
    public void getGyyxLifeFingerprint(GyyxListener listener) {
        // The fingerprint is cached in shared preferences file "gyyxsdk_info" under key
        // "finger_print", the same place the network path writes it.
        String fp = SharePrefHelper.getStringFromSp(mContext, "gyyxsdk_info", "finger_print");
        if (TextUtils.isEmpty(fp)) {
            LogUtil.e(TAG, "生命指纹为null");
            // An absent or empty cached value sends the request to the network path, which answers
            // later through the handler.
            getGyyxLifeFingerForNet(listener);
        } else {
            LogUtil.e("生命指纹不为空 = " + fp);
            Bundle data = new Bundle();
            data.putString("result", "ok");
            data.putString("finger_print", fp);
            // A cached value goes to the listener at once on the calling thread, unlike the
            // network path, which answers on the handler's thread.
            listener.onComplete(data);
        }
    }

    /**
     * Builds a fingerprint on the device from the current time. The plain text is info, device and
     * time joined; it is then AES-encrypted and Base64-encoded, and the listener is called
     * directly.
     */
    private void getGyyxLifeFingerForNative(GyyxListener listener) {
        LogUtil.i("getGyyxLifeFingerForNative start");
        long timestamp = System.currentTimeMillis() / 1000;
        String ts = timestamp + "";
        // Keeps the last four digits of the epoch seconds; a ten-digit value ending in 1234 gives
        // "1234".
        String time = ts.substring(ts.length() - 4);
        String extendId = "0";
        // extendId stays "0" unless Utils.isNeedExtendId says this platform needs its extend id.
        if (Utils.isNeedExtendId(mConfig.getPlatformIdMd5())) {
            extendId = mConfig.getExtendId();
        }
        String code = mConfig.getPlatformIdMd5() + extendId;
        // Characters 9 to 28 of the MD5.sign result, 20 characters in all, taken from the platform
        // digest joined with the extend id.
        String info = MD5.sign(code, "", "UTF-8").substring(9, 29);// 取信息指纹
        // The device part is the MAC and IMEI from DeviceInfo followed by a fixed "00", digested
        // and cut the same way.
        String deviceCode = DeviceInfo.getMacAddr(mContext) + DeviceInfo.getImei(mContext) + "00";
        String device = MD5.sign(deviceCode, "", "UTF-8").substring(9, 29);
        // Joined in the order info, device, time, so the plain text is 20+20+4 = 44 characters
        // when both digests are long enough.
        String finger_print = info + device + time;
        Bundle data = new Bundle();
        data.putString("result", "ok");
        try {
            // A failure to encode or encrypt sends result "fail" with the exception message to
            // onError, and the method returns before onComplete.
            String encrypted = Base64.encode(Aes.encrypt(finger_print.getBytes("UTF-8")));
            LogUtil.e("------->" + encrypted);
            finger_print = encrypted;
        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            data.putString("result", "fail");
            data.putString("err_message", e.getMessage());
            e.printStackTrace();
            listener.onError(data);
            return;
        }
        data.putString("finger_print", finger_print);
        listener.onComplete(data);

    }

    /**
     * Checks the cache again; it then either posts the cached value at once or starts a worker
     * thread. Both branches answer through GET_FINGERPRINT on baseHandler.
     */
    private void getGyyxLifeFingerForNet(final GyyxListener listener) {
        // One message is taken up front and sent exactly once, from whichever branch runs.
        final Message m = baseHandler.obtainMessage(GET_FINGERPRINT);
        String fp = SharePrefHelper.getStringFromSp(mContext, "gyyxsdk_info", "finger_print");
        if (!TextUtils.isEmpty(fp)) {
            Bundle data = new Bundle();
            data.putString("result", "ok");
            data.putString("finger_print", fp);// 使用本地缓存的生命指纹
            m.obj = listener;
            m.setData(data);
            m.sendToTarget();
        } else {// 取网络数据
            // The request runs on this new thread; its outcome goes back to the handler thread
            // through the message.
            new Thread() {
                @Override
                public void run() {

                    JSONObject result = getGyyxLifeFingerprintNetWork();
                    Bundle data = new Bundle();
                    // These start as empty strings, so a body that cannot be read ends up in the
                    // "fail" branch.
                    String isSuccess = "";// 返回状态码
                    String errMessage = "";// 失败原因
                    String finger_print = "";// 生命指纹

                    if (result != null) {
                        try {
                            // Fields are read in order; a missing key stops reading there, and the
                            // fields after it stay empty strings. The error message may be left out.
                            isSuccess = result.getString("IsSuccess");
                            errMessage = result.optString("ErrorMessage");
                            finger_print = result.getString("Values");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Example: {"IsSuccess":"ok","Values":"abc"} gives result ok with
                        // fingerprint abc, which is also cached;
                        // {"IsSuccess":"no","ErrorMessage":"x"} gives fail with message x.
                        if ("ok".equals(isSuccess)) {
                            data.putString("result", isSuccess);
                            data.putString("finger_print", finger_print);
                            // Caching here lets later getGyyxLifeFingerprint calls answer from
                            // preferences without another request.
                            SharePrefHelper.writeStrToSp(mContext, "gyyxsdk_info",
                                    "finger_print", finger_print);
                        } else {
                            data.putString("result", "fail");
                            data.putString("err_message", errMessage);
                        }

                    } else {
                        // A null result covers no content, a non-200 status and an unparsable
                        // body, and all of these report the same message.
                        data.putString("result", "fail");
                        data.putString("err_message", "返回状态码非200");
                    }

                    m.obj = listener;
                    m.setData(data);
                    m.sendToTarget();
                }
            }.start();
        }

    }

    /**
     * <pre>
     * 供网络请求生命指纹
     * </pre>
     *
     * @return
     */
    public JSONObject getGyyxLifeFingerprintNetWork() {
        // The request sends the platform digest, the extend id or "0", MAC, IMEI, fixed "0" for
        // ifa and ifv, and the SDK version. Unlike the other requests here, it carries no
        // timestamp or signature.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("i", mConfig.getPlatformIdMd5());
        param.put("md5_extend_id", Utils.isNeedExtendId(mConfig.getPlatformIdMd5()) ? mConfig.getExtendId() : "0");
        param.put("mac", DeviceInfo.getMacAddr(mContext));
        param.put("imei", DeviceInfo.getImei(mContext));

        param.put("ifa", "0");
        param.put("ifv", "0");

        param.put("sdk_version", VersionUtil.getVersion());

        // A fixed endpoint requested with POST; the parameters travel query-encoded.
        String url = "https://api.mobile.example/api/Device/glfp/";
        String httpMethod = "POST";

        RestResult result = Utils.gyyxApiRequest(httpMethod, url, Utils.encodeQueryString(param));

        // Content is checked before the status, so a request that failed without a body returns
        // null at once.
        if (result.getContent() == null) {
            LogUtil.d("getGyyxLifeFingerprintNetWork 请求服务器失败,未返回状态码");
            return null;
        }

        // Only status 200 is parsed; any other status returns null.
        if (result.getStatusCode() == 200) {
            LogUtil.d("getGyyxLifeFingerprintNetWork 请求服务器成功");
            JSONObject resultJson = null;
            try {
                // A body that is not a JSON object leaves resultJson null, which the caller treats
                // the same as a failed request.
                resultJson = new JSONObject(result.getContent());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return resultJson;
        } else {
            LogUtil.d("getGyyxLifeFingerprintNetWork 请求服务器失败，返回状态码非200");
            return null;
        }
    }

    /**
     * <pre>
     * 上报调用生命指纹接口信息
     * </pre>
     */
    public void initLifeFingerprintBefore() {
        // Uploads only the call record; the fingerprint itself is not sent here.
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "LifeFingerprint");
    }

    /**
     * <pre>
     * 应用程序生命周期 销毁游戏
     * </pre>
     */
    public void destoryGYApp() {

    }

    /**
     * <pre>
     * 应用程序生命周期 停止游戏
     * </pre>
     */
    public void stopGYApp() {

    }

    /**
     * <pre>
     * 应用程序生命周期 重启游戏
     * </pre>
     */
    public void restartGYApp(Activity context) {

    }

    /**
     * <pre>
     * 应用程序生命周期 暂停游戏
     * </pre>
     */
    public void pauseGYApp() {

    }

    /**
     * <pre>
     * 特殊自定义逻辑
     * </pre>
     */
    public void initServer(Context context) {

    }

    /**
     * 恢复时通知游戏更新界面
     */
    public void resumeGYApp(Activity stopActivity) {
        // gameUpdate exists only after checkApkUpdate has run; until then, resuming does nothing
        // beyond this log.
        LogUtil.e("GyyxSdkBaseAdapter resumeGYApp gameUpdate:" + gameUpdate);
        if (gameUpdate != null) {
            // Lets the update screen refresh itself, for example after the player comes back from
            // an install screen.
            gameUpdate.viewOnResume(stopActivity);
        }
    }

    /**
     * <pre>
     * 初始化生命周期
     * </pre>
     *
     * @param config
     * @param activity
     * @param listener
     */
    @Override
    public void initGYApp(GyyxConfigParameters config, Activity activity, GyyxListener listener) {
    }

    /**
     * <pre>
     * Activity结果回调
     * </pre>
     *
     * @param reqCode
     * @param resultCode
     * @param data
     */
    public void activityResultGYApp(Activity activity, int reqCode, int resultCode, Intent data) {
    }

    /**
     * <pre>
     * 上报调用ActivityResult接口信息
     * </pre>
     */
    public void initLifeCycleActivityResultBefore() {
        // Records the activity-result call locally and uploads it.
        MethodLogUtil.activityResult();
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "activityResult");

    }

    /**
     * <pre>
     * 上报调用newIntent接口信息
     * </pre>
     */
    public void initLifeCycleNewIntentBefore() {
        // Records the new-intent call locally and uploads it.
        MethodLogUtil.newIntent();
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "newIntent");
    }

    /**
     * <pre>
     * 每次游戏完全退出前调用(可扩展)
     * </pre>
     */
    public void initExitBefore() {
        // MethodLogUtil.exit is passed false and the exit call is then uploaded.
        MethodLogUtil.exit(false);
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "exit");
    }

    /**
     * <pre>
     * 游戏点击注销时调用(可扩展)
     * </pre>
     */
    public void initLogoutBefore() {
        // Records the logout call locally and uploads it.
        MethodLogUtil.logout();
        LogUtil.uploadGameCallOtherInfo(mConfig, mContext, "logout");
    }

    /**
     * 检查更新版本
     * 供游戏调用
     *
     * @param listener
     */
    public void checkApkUpdate(Context context, String gameCurrentVersion, GyyxListener listener) {
        // Replaces the static mContext for the whole SDK; context must be an Activity, or the cast
        // throws ClassCastException.
        mContext = (Activity) context;
        // Each check builds a new GameUpdate, and resumeGYApp then forwards to this newest one.
        gameUpdate = new GameUpdate(mContext);
        // An empty or null version falls back to the app's version code from DeviceInfo.
        if (!TextUtils.isEmpty(gameCurrentVersion)) {
            mGameCurrentVersion = gameCurrentVersion;
        } else {
            mGameCurrentVersion = DeviceInfo.getAppVersionCode(context);
        }
        LogUtil.e("当前版本=" + mGameCurrentVersion);
        // The inner listener passes each of the four callbacks through to the caller's listener
        // unchanged.
        gameUpdate.checkUpdateInfo(context, mConfig, mGameCurrentVersion, new GyyxListener() {
            @Override
            public void onException(Exception e) {
                listener.onException(e);
            }

            @Override
            public void onError(Bundle values) {
                listener.onError(values);
            }

            @Override
            public void onComplete(Bundle values) {
                listener.onComplete(values);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * <pre>
     * 保存进入游戏的角色信息
     * </pre>
     *
     * @param context
     * @param userLoginMap
     */
    public void uploadLoginMessage(Context context, Map<String, String> userLoginMap) {
        // Only stores the map; no upload happens here, and ShareDialog later reads this field.
        this.userLoginMap = userLoginMap;
    }

    /**
     * <pre>
     * 保存角色信息并打印日志
     * </pre>
     *
     * @param context
     * @param userLoginMap
     */
    @Deprecated
    public void uploadUserMessage(Context context, Map<String, String> userLoginMap) {
        // The two-argument form replaces userLoginMap and logs server name, server id, level and
        // user id.
        this.userLoginMap = userLoginMap;
        String serverName = Utils.getItem(userLoginMap, "serverName");
        String serverId = Utils.getItem(userLoginMap, "serverId");
        String roleLevel = Utils.getItem(userLoginMap, "roleLevel");
        LogUtil.e("GyyxSdkBaseAdapter uploadUserMessage 2参上传角色日志：serverName=" + serverName + ".serverId="
                + serverId + ".roleLevel=" + roleLevel + ".userId=" + Utils.getItem(userLoginMap, "userId"));
    }

    /**
     * <pre>
     * 保存角色信息及是否创建角色并打印日志
     * </pre>
     *
     * @param context
     * @param map
     * @param isCreateRole
     */
    public void uploadUserMessage(Context context, Map<String, String> map, boolean isCreateRole) {
        // Stores the create-role flag, then delegates, so userLoginMap is also replaced by this
        // map and the same fields are logged a second time with the flag.
        mIsCreateRole = isCreateRole;
        uploadUserMessage(context, map);
        String serverName = Utils.getItem(map, "serverName");
        String serverId = Utils.getItem(map, "serverId");
        String roleLevel = Utils.getItem(map, "roleLevel");
        LogUtil.e("GyyxSdkBaseAdapter uploadUserMessage 3参上传角色日志：serverName=" + serverName + ".serverId="
                + serverId + ".roleLevel=" + roleLevel + ".isCreateRole" + isCreateRole + ".userId="
                + Utils.getItem(map, "userId"));
    }

    /**
     * Called by the crash reporter; the network report runs on a new thread so the crashing thread
     * is not held by the request.
     */
    @Override
    public void handleCrashLog(final Bundle exceptionInfo) {
        new Thread() {
            public void run() {
                crashReportNet(exceptionInfo);
            }
        }.start();
    }

    /**
     * <pre>
     * 上报崩溃异常信息
     * </pre>
     *
     * @param exceptionInfo
     */
    private void crashReportNet(Bundle exceptionInfo) {
        LogUtil.e("GyyxSdkBaseAdapter crashReportNet in crashReportNet");

        // Keys go through ChangeParamUtil. The signature is computed last, over the upload path,
        // "?" and signString of every entry so far; sign_type is added after it and so is not
        // covered.
        HashMap<String, String> param = new HashMap<String, String>();

        // The values come from the exceptionInfo bundle plus mConfig, so mConfig must be set
        // before a crash is reported.
        param.put(ChangeParamUtil.getValue("os_type"), "Android");// 系统类型
        // 设备型号
        param.put(ChangeParamUtil.getValue("device_model"), exceptionInfo.getString("device_name"));
        // 系统版本号
        param.put(ChangeParamUtil.getValue("os_version"), exceptionInfo.getString("os_version"));
        // 联运SDK版本号
        param.put(ChangeParamUtil.getValue("sdk_version"), exceptionInfo.getString("sdk_version"));
        // 游戏出货编号
        param.put(ChangeParamUtil.getValue("client_id"), mConfig.getClientId());
        // 设备的物理地址(mac)
        param.put(ChangeParamUtil.getValue("mac_address"), exceptionInfo.getString("mac_address"));
        // 国际移动设备身份码
        param.put(ChangeParamUtil.getValue("imei"), exceptionInfo.getString("imei"));
        // 设备的总物理内存
        param.put(ChangeParamUtil.getValue("ram_space"), exceptionInfo.getString("total_memory"));
        // 剩余可用内存
        param.put(ChangeParamUtil.getValue("ram_remain_space"),
                exceptionInfo.getString("avaliable_memory"));
        // 异常信息
        param.put(ChangeParamUtil.getValue("exception_information"), exceptionInfo.getString("stack_trace"));
        // 渠道标识
        param.put(ChangeParamUtil.getValue("i"), mConfig.getPlatformIdMd5());
        // 发生时间
        param.put(ChangeParamUtil.getValue("exception_time"), exceptionInfo.getString("exception_time"));
        // 时间戳
        param.put(ChangeParamUtil.getValue("timestamp"), (System.currentTimeMillis() / 1000) + "");
        // sdk版本号
        param.put(ChangeParamUtil.getValue("sdk_version"), VersionUtil.getVersion());
        // 签名key
        param.put(ChangeParamUtil.getValue("sign"), Utils.sign(
                UrlEnum.EXCEPTION_LOG.getUri() + "?" + Utils.signString(param), mConfig.getClientKey(), "UTF-8"));
        // 签名方式
        param.put(ChangeParamUtil.getValue("sign_type"), Utils.SIGN_TYPE);

        // 构造httpmethod和url
        String httpMethod = "POST";
        // The report is sent with POST to the exception-log address and its body query-encoded.
        RestResult result = Utils.gyyxApiRequest(httpMethod, UrlEnum.EXCEPTION_LOG.getUrl(), Utils.encodeQueryString(param));
        LogUtil.e("GyyxSdkBaseAdapter crashReportNet --异常记录-- res=" + result.getContent());
        // A missing body is only logged; the status check still follows.
        if (result.getContent() == null) {
            LogUtil.d("GyyxSdkBaseAdapter crashReportNet 请求服务器失败 content=" + result.getContent());
        }
        // On 200 the body is parsed only to check that it is JSON; the object is then dropped and
        // nothing is returned to the caller.
        if (result.getStatusCode() == 200) {
            LogUtil.d("GyyxSdkBaseAdapter crashReportNet code is 200请求服务器成功");
            try {
                new JSONObject(result.getContent());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            LogUtil.d("GyyxSdkBaseAdapter crashReportNet code not 200 请求服务器失败");
        }
    }

    /**
     * <pre>
     * 设置applicationAttachBaseContext
     * </pre>
     *
     * @param config
     * @param context
     */
    public void applicationAttachBaseContext(GyyxConfigParameters config, Context context) {
        // Turns on call reporting at application attach, before initInitBefore would do so.
        Utils.isUploadGameCallSdkFlag = true;//上报精准到具体接口标识
        LogUtil.e("Extension BaseAdapter applicationAttachBaseContext");
        // The config sent with this report is rebuilt from the context by
        // ConfigUtils.refineConfigMsg.
        LogUtil.uploadApplicationInfo(ConfigUtils.refineConfigMsg(context), context, "applicationAttachBaseContext");
    }

    /**
     * <pre>
     * 设置applicationOnCreate
     * </pre>
     *
     * @param config
     * @param context
     */
    public void applicationOnCreate(GyyxConfigParameters config, Context context) {
        LogUtil.e("Extension BaseAdapter applicationOnCreate");
        // Same report as the attach step, tagged "applicationOnCreate".
        LogUtil.uploadApplicationInfo(ConfigUtils.refineConfigMsg(context), context, "applicationOnCreate");
    }

    /**
     * 分享接口实现
     *
     * @param config
     * @param shareListener 分享回调接口
     * @param shareBean    封装参数
     * @param context      游戏上下文
     */
    public void shareGYApp(final GyyxConfigParameters config, final GyyxListener shareListener, final ShareBean shareBean, final Context context) {
        // shareType must be non-null, since its name is logged first.
        Log.i(TAG, shareBean.getShareType().name());
        if (shareBean.getShareText() != null) {
            Log.i(TAG, "text is " + shareBean.getShareText());
        }
        // Only a non-null image is shrunk; text and URL pass through untouched.
        if (shareBean.getShareDrawable() != null) {
            Log.i(TAG, "pic is " + shareBean.getShareDrawable());
            // Decoding happens in two passes. The first reads only the size; the second decodes
            // with inSampleSize 2, which halves each side, so 1000×800 becomes 500×400, a quarter
            // of the pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(shareBean.getShareDrawable(), 0, shareBean.getShareDrawable().length, options); //读取图片大小
            options.inSampleSize = 2; //设置缩放比例
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(shareBean.getShareDrawable(), 0, shareBean.getShareDrawable().length, options); //缩小后的图片
            // The scaled bitmap is turned back into bytes and replaces the image in the bean, so
            // the dialog and any later reader see the smaller image.
            byte[] shareDrawables = ShareUtil.Bitmap2Bytes(bitmap);
            shareBean.setShareDrawable(shareDrawables);
            // Logs the decoded bitmap's size in KB.
            LogUtil.i("shareGYApp picSize is " + bitmap.getByteCount() / 1024);
        }
        if (shareBean.getShareUrl() != null) {
            LogUtil.i("shareGYApp url is " + shareBean.getShareUrl());
        }
        // context must be an Activity; the dialog is built and shown on its UI thread.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // userLoginMap is passed as it is now, which is null if no role info has been
                // saved.
                ShareDialog shareDialog = new ShareDialog(context, shareListener, config, userLoginMap, shareBean);
                shareDialog.show();
            }
        });
    }

    /**
     * 供游戏开关push使用
     */
    public void startPushGYApp() {
        // Starts the push service through GyyxPushAPI.
        GyyxPushAPI.start();
    }

    /**
     * 启动加固
     */
    public void startReinforceGYApp() {
        // Starts the hardening service with the static mConfig, which must be set first.
        GyyxReinforceAPI.start(mConfig);
    }

    /**
     * 设置app 的 logout、login监听
     *
     * @param extendNameCall 调用类型
     * @param listener       回调listener
     */
    @Override
    public void setExtendListener(String extendNameCall, GyyxListener listener) {
        // Only the exact names "logout" and "login" are recognised; any other name is ignored. A
        // null listener clears the stored one.
        if ("logout".equals(extendNameCall)) {
            mLogoutListener = listener;
        }
        if ("login".equals(extendNameCall)) {
            mLoginListener = listener;
        }
    }


    /**
     * <pre>
     *
     *  上报充值订单号
     * </pre>
     * @param config
     * @param payOrderId 请求地址
     * @param uploadTokenExtendMap
     * @return
     */
    protected JSONObject uploadPayOrderToken(final GyyxConfigParameters config, final String payOrderId, final HashMap<String, String> uploadTokenExtendMap) {

        // The caller's map is used directly, not copied, so the device, platform and sign entries
        // are added into it. A null map is replaced with a fresh one.
        HashMap<String, String> param = uploadTokenExtendMap;
        if (param == null) {
            param = new HashMap<>();
        }
        param.putAll(LogUtil.getDeviceIDInformation(mContext));
        param.putAll(LogUtil.getDeviceInformation(mContext));
        param.putAll(LogUtil.getGYInformation(mContext, config));
        // Signed over payOrderId plus "?" and the parameters; the same payOrderId string is also
        // the address the request goes to.
        param.putAll(LogUtil.getSignInformation(config.getClientKey(), payOrderId + "?", param));
        String httpMethod = "POST";

        // Unlike the other requests here, this one uses gyyxApiBodyRequest.
        RestResult result = Utils.gyyxApiBodyRequest(httpMethod, payOrderId, Utils.encodeQueryString(param));
        JSONObject resultJson = null;

        // No body gives null; a non-200 status or an unparsable body also gives null below.
        if (result.getContent() == null) {
            LogUtil.e("GyyxSdkBaseAdapter uploadPayOrderToken 请求服务器失败,content is null");
            return resultJson;
        }

        // On 200 the parsed body is returned, or null if it is not a JSON object.
        if (result.getStatusCode() == 200) {
            try {
                resultJson = new JSONObject(result.getContent());
                LogUtil.i("GyyxSdkBaseAdapter uploadPayOrderToken content json : " + resultJson.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return resultJson;

        } else {
            LogUtil.e("GyyxSdkBaseAdapter uploadPayOrderToken 请求服务器失败,code not 200." + "content:" + result.getContent());
            return resultJson;
        }

    }

    /**
     * <pre>
     * 上报token信息到统一登录平台
     * </pre>
     *
     * @param config  参数配置
     * @param token   游戏平台sdk 给游戏返回的token
     * @param userId  游戏平台sdk 给游戏返回的userId
     */

    protected JSONObject uploadTokenRecord(final GyyxConfigParameters config, final String token, final String userId) {
        // The request holds the device id, device info and platform fields, then user id, token
        // and, when set, other_params. The signature is added last so it covers them all.
        HashMap<String, String> param = new HashMap<String, String>();
        param.putAll(LogUtil.getDeviceIDInformation(mContext));
        param.putAll(LogUtil.getDeviceInformation(mContext));
        param.putAll(LogUtil.getGYInformation(mContext, config));
        param.put(ChangeParamUtil.getValue("user_id"), userId);// Sdk获取用户表示

        param.put(ChangeParamUtil.getValue("token"), token);

        if (uploadTokenExtendMap != null) {
            // Only the "other_params" entry of the extension map is sent, under its mapped key.
            param.put(ChangeParamUtil.getValue("other_params"), Utils.getItem(uploadTokenExtendMap, "other_params"));
        }
        param.putAll(LogUtil.getSignInformation(config.getClientKey(), UrlEnum.UPLOAD_TOKEN.getUri() + "?", param));
        // Sent through LogUtil.sendHttp to the token-upload address; the call blocks until it
        // returns.
        RestResult result = LogUtil.sendHttp(UrlEnum.UPLOAD_TOKEN.getUrl(), param);

        // Null content or a non-200 status returns null, and uploadToken turns that into the login
        // error.
        if (result.getContent() == null) {
            LogUtil.e("GyyxSdkBaseAdapter uploadTokenRecord 请求服务器失败,content is null");
            return null;
        }

        // On 200 the body is parsed; an unparsable body also gives null.
        if (result.getStatusCode() == 200) {// 上传成功
            LogUtil.e("GyyxSdkBaseAdapter uploadTokenRecord 请求服务器成功,code is 200");
            JSONObject resultJson = null;
            try {
                resultJson = new JSONObject(result.getContent());
                LogUtil.i("GyyxSdkBaseAdapter uploadTokenRecord content json : " + resultJson.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return resultJson;
        } else {// 上传失败
            LogUtil.e("GyyxSdkBaseAdapter uploadTokenRecord 请求服务器失败,code not 200." + "content:" + result.getContent());
            return null;
        }
    }

    /**
     * <pre>
     * 取支付订单号
     * </pre>
     *
     * @param config
     * @param gameOrderId
     * @param userId
     * @param artId
     * @param artCount
     * @param price
     * @param rmb
     * @param notifyUrl
     * @param orderInfoMap
     * @return
     */
    protected JSONObject getPayID(final GyyxConfigParameters config, final String gameOrderId, final String userId,
                                  final String artId, final String artCount, final String price, final String rmb, final String notifyUrl, Map<String, String> orderInfoMap) {

        // A repeat tap within DateTimeUtil's window returns null with no dialog and no request,
        // the same value a failed request gives.
        if (DateTimeUtil.payIsDoubleClick()) {// 防止重复点击
            return null;
        }
        LogUtil.i("getPayId showDialog start");
        // The wait dialog is shown through UIThreadUtil and hidden as soon as the request returns,
        // whatever the outcome.
        UIThreadUtil.runRunable(mContext, new Runnable() {

            @Override
            public void run() {
                UIThreadUtil.showWaitDialog(mContext);
            }
        });
        LogUtil.e("getPayId showDialog end");
        // Server id and extra default to "0" when the order map does not supply them.
        String serverId = "0";
        // orderInfoMap must be non-null. serverFlag and description default to "0" when absent.
        if (orderInfoMap.get("serverFlag") != null) {
            serverId = orderInfoMap.get("serverFlag");
        }
        String extra = "0";
        if (orderInfoMap.get("description") != null) {
            extra = orderInfoMap.get("description");
        }

        // Keys go through ChangeParamUtil except "osType", and the notify URL uses its own key
        // from ChangeParamUtil.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(ChangeParamUtil.getValue("client_id"), config.getClientId());// 出货编号
        param.put(ChangeParamUtil.getValue("game_order_no"), gameOrderId);// 游戏订单号
        // 用户Id
        param.put(ChangeParamUtil.getValue("user_id"), userId);
        // 终端设备
        param.put("osType", "android");
        // 联运标识
        param.put(ChangeParamUtil.getValue("i"), config.getPlatformIdMd5());
        // 充值档次编号
        param.put(ChangeParamUtil.getValue("item"), artId);
        // 购买数
        param.put(ChangeParamUtil.getValue("item_count"), artCount);
        // 支付价格
        param.put(ChangeParamUtil.getValue("price"), price);
        // 支付货币
        param.put(ChangeParamUtil.getValue("rmb"), rmb);
        // 游戏角色所在服务器编号
        param.put(ChangeParamUtil.getValue("server_flag"), serverId);
        // 回调地址
        param.put(ChangeParamUtil.getNotifyUrlKey(), notifyUrl);
        // The order's description travels as the common parameter.
        param.put(ChangeParamUtil.getValue("common_param"), extra);
        // 角色id
        param.put(ChangeParamUtil.getValue("game_role_id"),
                Utils.getItem(orderInfoMap, "gameRoleID"));

        // 角色name
        param.put(ChangeParamUtil.getValue("game_role_name"),
                Utils.getItem(orderInfoMap, "gameRoleName"));
        // 角色等级
        param.put(ChangeParamUtil.getValue("game_role_grade"),
                Utils.getItem(orderInfoMap, "gameRoleGrade"));
        // The extend id is added only for platforms that Utils.isNeedExtendId flags.
        if (Utils.isNeedExtendId(config.getPlatformIdMd5())) {
            param.put(ChangeParamUtil.getValue("md5_extend_id"),
                    config.getExtendId());
        }
        LogUtil.i("gameType : " + orderInfoMap.get("gameType"));
        // H5 orders add gameType and h5CommonParam. String.valueOf turns a missing h5CommonParam
        // into the text "null" rather than leaving it out.
        if (orderInfoMap.containsKey("gameType") && orderInfoMap.get("gameType").equals("H5")) {
            LogUtil.i("h5CommonParam : " + orderInfoMap.get("h5CommonParam"));
            param.put("h5CommonParam", String.valueOf(orderInfoMap.get("h5CommonParam")));
            param.put("gameType", "H5");
        }

        param.put(ChangeParamUtil.getValue("need_good"), Utils.getItem(orderInfoMap, "need_good"));
        param.put(ChangeParamUtil.getValue("timestamp"), (System.currentTimeMillis() / 1000) + "");
        param.put(ChangeParamUtil.getValue("sdk_version"), VersionUtil.getVersion());
        // The keystore digest is added before signing, so the signature covers it.
        param.put(ChangeParamUtil.getValue("md5_keystore"), MD5.getDigest(Utils.getKeystore(mContext)).toString());
        // Signed over the order path, "?" and every entry added so far; sign_type comes after and
        // is not covered.
        param.put(ChangeParamUtil.getValue("sign"), Utils.sign(
                UrlEnum.GET_RECHAEFE_ORDER.getUri() + "?" + Utils.signString(param),
                config.getClientKey(), "UTF-8"));

        param.put(ChangeParamUtil.getValue("sign_type"), Utils.SIGN_TYPE);

        // The HTTP method comes from UrlEnum for this request instead of being fixed.
        String httpMethod = UrlEnum.GET_RECHAEFE_ORDER.getRequestType();
        RestResult result = Utils.gyyxApiRequest(httpMethod, UrlEnum.GET_RECHAEFE_ORDER.getUrl(), Utils.encodeQueryString(param));
        // The dialog is hidden before the response is checked, so every return path below leaves
        // it closed.
        UIThreadUtil.hideDialog(mContext);

        JSONObject resultJson = null;
        // No body returns null.
        if (result.getContent() == null) {
            LogUtil.d("GyyxSdkBaseAdapter getPayID 请求服务器失败,未返回content");
            return resultJson;
        }

        LogUtil.e(result.getContent());
        // On 200 the parsed body is returned, or null if it is not a JSON object.
        if (result.getStatusCode() == 200) {
            LogUtil.d("GyyxSdkBaseAdapter getPayID 200 content：" + result.getContent());
            try {
                resultJson = new JSONObject(result.getContent());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return resultJson;
        } else {// 请求服务器失败
            // On any other status the error message is read. A toast shows it only when subCode
            // says the order is still processing, and the method still returns null.
            LogUtil.d("GyyxSdkBaseAdapter getPayID not 200 content：" + result.getContent());
            try {
                // 取倒充值厂商错误信息
                JSONObject jsons = new JSONObject(result.getContent());
                String message = jsons.getString(ChangeParamUtil.getErrorMsgKey());
                try {
                    String subCode = jsons.getString("subCode");
                    if ("mobilestage.sdk_order_is_processing".equals(subCode)) {
                        UIThreadUtil.showToast(mContext, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return resultJson;
        }
    }

    /**
     * <pre>
     * 获取UserId
     * </pre>
     *
     * @param config
     * @param sessionId
     */
    @Deprecated
    public JSONObject getUserID(GyyxConfigParameters config, String sessionId) {
        // Deprecated lookup of a user id by session token. Signed over the path, "?" and the
        // parameters, sent as GET; it returns the parsed body or null.
        JSONObject resultJson = null;

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("i", config.getPlatformIdMd5());
        param.put("client_id", config.getClientId());
        param.put("app_id", config.getAppId());
        param.put("token", sessionId);
        param.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        param.put("sdk_version", VersionUtil.getVersion());

        param.put("sign", Utils.sign(
                        "/api/ClientChargeUser/?" + Utils.signString(param),
                        config.getClientKey(), "UTF-8"));
        param.put("sign_type", Utils.SIGN_TYPE);

        // 构造httpmethod和url
        String httpMethod = "GET";
        String url = "https://api.mobile.example/api/ClientChargeUser/";
        RestResult result = Utils.gyyxApiRequest(httpMethod, url, Utils.encodeQueryString(param));

        if (result.getContent() == null) {
            LogUtil.d("getUserID 请求服务器失败,未返回状态码");
            return resultJson;
        }

        if (result.getStatusCode() == 200) {
            LogUtil.d("getUserID 请求服务器成功");
            try {
                resultJson = new JSONObject(result.getContent());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return resultJson;
        } else {
            LogUtil.d("getUserID 请求服务器失败，返回状态码非200");
            return resultJson;
        }

    }

    /**
     * <pre>
     * 与后台登陆接口交换用户ID
     * </pre>
     *
     * @param config
     * @param callbackParam
     */
    @Deprecated
    protected String exchangeUserId(GyyxConfigParameters config, String callbackParam) {
        // Deprecated exchange of a callback value for a user id. Signed the same way and sent as
        // GET; it returns null on no content or a non-200 status.
        String userID = null;

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", callbackParam);
        param.put("client_id", config.getClientId());
        param.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        param.put("sdk_version", VersionUtil.getVersion());

        param.put("sign", Utils.sign("/GatewayUnifyUser/?" + Utils.signString(param),
                config.getClientKey(), "UTF-8"));
        param.put("sign_type", Utils.SIGN_TYPE);

        // 构造httpmethod和url
        String httpMethod = "GET";
        String url = "https://api.mobile.example/GatewayUnifyUser/";
        RestResult result = Utils.gyyxApiRequest(httpMethod, url, Utils.encodeQueryString(param));

        if (result.getContent() == null) {
            LogUtil.d("exchangeUserId 请求服务器失败,未返回状态码");
            return userID;
        }

        if (result.getStatusCode() == 200) {
            LogUtil.d("exchangeUserId 请求服务器成功");
            // On 200 the raw body is the id.
            userID = result.getContent();
            // Double and single quotes are stripped, so a body of "12345" in JSON quotes becomes
            // 12345.
            userID = userID.replace("\"", "");
            userID = userID.replace("'", "");
            return userID;
        } else {
            LogUtil.d("exchangeUserId 请求服务器失败，返回状态码非200");
            return userID;
        }
    }

    /**
     * Fast login defaults to a no-op; channels that have it override this.
     */
    @Override
    public void loginFastGYApp(GyyxConfigParameters config, GyyxListener listener, Context context) {

    }

    /**
     * Each channel must supply its own login flow, usually ending in uploadToken and then
     * backSuccess or backError.
     */
    @Override
    public abstract void loginGYApp(GyyxConfigParameters config, GyyxListener listener, Context context);

    /**
     * Each channel must supply its own recharge flow, usually after rechargeParamJudge and
     * initRechargeBefore.
     */
    @Override
    public abstract void rechargeGYApp(GyyxConfigParameters config, String itemName, double price, int count, String cpOrderId,
                                       String notifyUrl, Map map, Activity activity, GyyxListener listener);

    /**
     * The user centre defaults to a no-op, and the listener is never called unless a subclass
     * overrides this.
     */
    @Override
    public void showUserCenterGYApp(Context context, GyyxListener listener) {

    }


}
