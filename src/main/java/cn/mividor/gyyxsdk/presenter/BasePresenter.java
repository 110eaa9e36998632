/*
 * Runs the shared post-login flow for the SDK's presenters. It parses the login JSON and stores
 * token, login type and masks through the account model, then runs an anti-addiction check whose
 * callback routes to real-name verification, a phone-binding view or direct completion. The
 * real-name check first consults the last saved account, then the server switch. It either
 * finishes login by handing a Bundle to the login listener, opens the identity check activity, or
 * reports to a GyIdentityCheckListener for pay and upgrade. Cancel and error paths notify the game
 * listener unless an account switch is in progress.
 */
package cn.mividor.gyyxsdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.BaseModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.service.NotServiceAntiAddictPresenter;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;
import cn.mividor.gyyxsdk.utils.third.reyun.TrackingProduct;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.interfaces.IGyBaseView;

import java.lang.reflect.Field;

public class BasePresenter {

    protected Context mContext;
    // 视图接口
    protected IGyBaseView mBaseView;
    // 真实姓名检查是否开启的接口
    private GyIdentityCheckListener listener;

    /**
     * Set only by the two-argument constructor, so sendPoint builds a temporary one when this is
     * null.
     */
    private StatisticsModel statisticsModel;
    protected AccountModel mAccountModel;


    /**
     * Leaves mBaseView, mAccountModel and statisticsModel null, so only sendPoint of the
     * login-flow methods tolerates this form.
     */
    public BasePresenter(Context mContext) {
        this.mContext = mContext;
    }

    public BasePresenter(IGyBaseView view, Context context) {
        mBaseView = view;
        statisticsModel = new StatisticsModel(context);
        mContext = context;
        mAccountModel = new AccountModel(context);
    }


    /**
     * 将Model注入Presenter中
     */
    public void injectModel(BaseModel model) throws IllegalAccessException {
        // Strips the "class " or "interface " prefix and any "_Proxy" part so a proxy matches the
        // field typed with the model itself, e.g. "class
        // cn.mividor.gyyxsdk.model.AccountModel_Proxy" becomes
        // "cn.mividor.gyyxsdk.model.AccountModel".
        String className = model.getClass().toString();
        className = className.replace("_Proxy", "").replace("class ", "").replace("interface ", "");
        // getDeclaredFields returns only fields declared on the runtime subclass, so inherited
        // fields such as mAccountModel are never injected here.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String modelName = field.getGenericType().toString();
            // This is a substring match on the type name, so every declared field whose type text
            // contains the class name, including generic types, receives the same instance.
            if (modelName.contains("cn.mividor.gyyxsdk.model") && modelName.contains(className)) {
                field.set(this, model);
            }
        }
    }


    protected void programParseLoginedResult(String result,boolean isQuickLogin) {
        // idType
        final String loginType = JsonUtil.getIDTypeByJson(result);
        // token
        String token = JsonUtil.getTokenByJson(result);
        String accountMask = JsonUtil.getAccountMaskByJson(result);
        String phoneMask = JsonUtil.getPhoneMaskByJson(result);// phoneMask
        String bindPhoneType = JsonUtil.getBindPhoneTypeByJson(result);

        // Logs only whether a token arrived, never its value.
        LogUtil.i("token : " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        // Each value is stored only when non-empty, so an earlier stored token, type or mask
        // survives a response that omits it.
        if (!TextUtils.isEmpty(token)) {
            mAccountModel.saveAccountToken(token);
        }

        if (!TextUtils.isEmpty(loginType)) {
            mAccountModel.saveLoginType(loginType);
            mAccountModel.saveLastTimeLoginType(loginType);
            LogUtil.e("saveLOginType = " + loginType);
        }

        if (!TextUtils.isEmpty(phoneMask)) {
            mAccountModel.savePhoneMask(phoneMask);
        }

        if (!TextUtils.isEmpty(accountMask)) {
            mAccountModel.saveAccountMask(accountMask);
        }
        // Unlike the values above, the bind-phone type is saved even when empty.
        mAccountModel.saveBindPhoneType(bindPhoneType);

        /**
         * 热云登录
         */
        TrackingProduct.actionAccountJson(result);
        LogUtil.i("isQuickLogin : " + isQuickLogin);

        // 防沉迷
        new NotServiceAntiAddictPresenter(mContext).loginResultForAccountAndVisitor(new NotServiceAntiAddictPresenter.LoginResultForAccountAndVisitorCallback() {
            @Override
            public void gotoGame() {
                if (loginType.equals("wechat")
                        || loginType.equals("qq")
                        || "weibo".equals(loginType)
                        ) {// 第三方登录
                    LogUtil.e("手機類型或第三方登录");
                    programCallBackSuccess("other", "login");
                } else {
                    if (loginType.equals("phone")) {
                        if (JsonUtil.getIsRegisterByJson(result)) {
                            programCallBackSuccess("feizhu", "register");
                        } else {// 登录成功,直接跳转到实名认证界面
                            programCallBackSuccess("feizhu", "login");
                        }
                    } else {
                        // 是否开启手机登录
                        if (!GyConstants.getInstance().containsLoginType("phone")) {
                            programCallBackSuccess("feizhu", "login");
                        } else if (TextUtils.isEmpty(JsonUtil.getStringByJson(result, "phone")) && !GyConstants.getInstance().isNeedHideLoginView()) {
                            if (JsonUtil.getIsRegisterByJson(result)) {
                                programRealNameCheck("feizhu", "register");
                            } else {
                                mBaseView.showBindingPhoneView(loginType, "login");
                            }
                        } else {
                            programRealNameCheck("feizhu", "login");
                        }
                    }
                }
            }

            @Override
            public void closeGame() {
                // Stored account data is cleared before the error is reported, so a blocked login
                // leaves no token behind.
                mAccountModel.cleanAll();
                programCallBackError(new GyyxError("登录异常", "防沉迷拦截"));
            }

            @Override
            public void gotoRealName(boolean needRealName) {
                // 如果强制实名认证，不显示跳过实名认证按钮
                String realNameType = "1";
                // A forced check sends code "2" instead of "1" to the identity screen, with
                // "anti_addict" as request type.
                if (needRealName) {
                    realNameType = "2";
                }
                startToGyIdentityCheckActivity(loginType, realNameType, "anti_addict");
                mBaseView.viewFinish();
            }
        });

    }



    /*
    * 飞猪登录时调用
    * */
    protected void programParseLoginedResultFromFPLogin(String userId,String result,boolean isQuickLogin,String from) {
        // The user record is saved before parsing so that getLastTimeLoginAccount in
        // programRealNameCheck sees this account. Any exception is only logged, which skips
        // parsing and leaves the game listener without a callback.
        try {
            // token
            String token = JsonUtil.getTokenByJson(result);
            UserInfo user = new UserInfo();
            user.setMaskUserId(JsonUtil.getUserMaskByJson(result));
            user.setAccount(userId);
            user.setToken(token);
            user.setLoginType(from);
            DbHelper.getInstance().saveUserInfo(mContext, user);
            programParseLoginedResult(result,isQuickLogin);
        }catch (Exception e){
            LOGGER.info(e);
        }
    }

    /**
     * Success does not finish login directly; it always passes through the real-name check first.
     */
    public void programCallBackSuccess(final String fromWhere, final String requsestType) {
        // 实名认证判断
        programRealNameCheck(fromWhere, requsestType);
    }

    public void setResultData(String fromWhere) {
        try {
            // 生成返回数据
            loginComplete(fromWhere);
            mBaseView.viewFinish();
        }catch (Exception e){
            LOGGER.info(e);
        }
    }

    public void loginComplete(String loginType) {
        // 完成整个登录流程
        LogUtil.i("loginType : " + loginType);
        Bundle bundle = new Bundle();
        // The token is read back from storage, so it reflects what programParseLoginedResult saved
        // earlier.
        bundle.putString("token", mAccountModel.loadAccountToken());
        bundle.putString("loginType", loginType);

        LogUtil.i("mAccountModel.loadPhoneMask() is " + mAccountModel.loadPhoneMask());
        String phoneMask = mAccountModel.loadPhoneMask();
        // The literal string "null" is treated like an absent mask.
        if (!TextUtils.isEmpty(phoneMask) && !"null".equals(phoneMask)) {
            sendPoint(StatisticsModel.PointType.ALREADY_BIND_PHONE);
        }
        ListenerManager.getLoginListener().onComplete(bundle);
    }


    // 实名认证的检查流程，分为进入游戏用户的实名认证和升级、充值流程
    public void programRealNameCheck(final String requestType, final GyIdentityCheckListener listener) {
        // requestType is "login", "register", "pay" or "upgrade"; only pay and upgrade use the
        // listener's result callbacks.
        final String token = mAccountModel.loadAccountToken();
        // Without a token the server check cannot run: login completes at once, and a pay or
        // upgrade check is reported to its listener as failed.
        if (TextUtils.isEmpty(token)) {
            if ("upgrade".equals(requestType) || "pay".equals(requestType)) {
                if (listener != null) {
                    listener.onFile("");
                }
            } else {
                loginComplete(mAccountModel.loadLoginType());
            }
            return;
        }

        mAccountModel.loadRealNameCheckSwitch(GameParamManager.getAppId(), token, requestType,
                new GyyxModelListener() {
                    @Override
                    public void onSuccess(String result) {
                        realNameCheckSuccess(requestType, listener, result, token);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // The listener hears every failure, while login and register still
                        // complete so the game is not left waiting.
                        if (listener != null) {
                            listener.onFile(errorMessage);
                        }

                        if ("login".equals(requestType) || "register".equals(requestType)) {
                            loginComplete(mAccountModel.loadLoginType());
                        }
                    }
                });
    }

    // 进入游戏用户的实名认证
    public void programRealNameCheck(String fromWhere, String requestType) {

        // The server check is skipped only for a non-visitor whose stored realNameState is "1".
        // For example, a returning account saved with state "1" gets the statistics point and
        // finishes at once, while a visitor always queries the server.
        UserInfo accountInfo = DbHelper.getInstance().getLastTimeLoginAccount(mContext);

        if (fromWhere.equals("visitor") || accountInfo == null || !"1".equals(accountInfo.getRealNameState())) {
            // Passes the listener field, which no code in this class assigns.
            programRealNameCheck(requestType, listener);
        } else {
            if ("1".equals(accountInfo.getRealNameState())) {
                sendPoint(StatisticsModel.PointType.ALREADY_REAL_NAME);
            }
            setResultData(fromWhere);
        }
    }

    /**
     * For checkType "1" on login, login is completed first, then the identity screen opens and the
     * view closes. For checkType "2", completion is withheld here and the screen opens alone.
     */
    private void realNameCheckSuccess(String requestType, GyIdentityCheckListener listener, String realNameCheckJson, String token) {
        try {
            String isSuccess = JsonUtil.getIsSuccessByJson(realNameCheckJson);
            String checkType = JsonUtil.getRealNameCheckTypeByJson(realNameCheckJson);
            String checkLoginType = JsonUtil.getRealNameCheckLoginTypeByJson(realNameCheckJson);
            // 登录流程中的实名认证，先完成登录
            if (!"2".equals(checkType)
                    && !"upgrade".equals(requestType)
                    && !"pay".equals(requestType)) {
                loginComplete(checkLoginType);
            }

            if ("true".equals(isSuccess)) {
                boolean isActivity = false;

                // Codes "1" and "2" both mean the identity check screen is required; any other
                // code takes the no-screen path.
                if ("1".equals(checkType) || "2".equals(checkType) ) {
                    isActivity = true;
                }
                if ("login".equals(requestType) || "register".equals(requestType)) {
                    if (isActivity) {
                        startToGyIdentityCheckActivity(checkLoginType, checkType, requestType);
                    }
                    mBaseView.viewFinish();
                } else if ("pay".equals(requestType)) {
                    if (isActivity) {
                        listener.turnIdentityCheckActivity(checkLoginType, checkType, requestType);
                    } else {
                        listener.showrechargeActivity();
                    }
                } else if ("upgrade".equals(requestType)) {
                    if (isActivity) {
                        listener.turnIdentityCheckActivity(checkLoginType, checkType, requestType);
                    } else {
                        listener.unOpenOrAlreadyRealName();
                    }
                }

                // Code "-1" marks the local record as real-named with state "1", so the next login
                // takes the shortcut in programRealNameCheck without a server call.
                if ("-1".equals(checkType)) {
                    DbHelper.getInstance().updateUserRealNameStateWithToken(mContext, token, "1");
                }
            } else {
                // A response whose isSuccess is not "true" is reported as unopened or already
                // verified.
                if (listener != null) {
                    listener.unOpenOrAlreadyRealName();
                }
            }
        }catch (Exception e){
            LOGGER.info(e);
        }
    }

    private void startToGyIdentityCheckActivity(String checkRealNameType, String checkRealNameCode, String requestType) {
        Intent intent = new Intent(mContext, GyIdentityCheckActivity.class);
        intent.putExtra("checkRealNameType", checkRealNameType);
        intent.putExtra("checkRealNameCode", checkRealNameCode);
        intent.putExtra("requestType", requestType);
        // From an Activity the screen starts for a result under BINDING_PHONE_TURN_REALNAME_FLAG,
        // so the caller's onActivityResult sees its outcome; other contexts get no result back.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, GyConstants.BINDING_PHONE_TURN_REALNAME_FLAG);
        } else {
            mContext.startActivity(intent);
        }
    }

    //用户取消
    public void programCallBackCancel() {
        // 取消流程，通知游戏后关闭页面
        if (!ListenerManager.isSwitchAccount) {
            ListenerManager.getLoginListener().onCancel();
        }
        mBaseView.viewFinish();
    }

    //程序发生错误，将错误返回给游戏
    public void programCallBackError(GyyxError error) {
        // 错误流程，通知游戏后关闭页面
        if (!ListenerManager.isSwitchAccount) {
            ListenerManager.getLoginListener().onError(error);
        }
        mBaseView.viewFinish();
    }

    public void sendPoint(StatisticsModel.PointType pointType) {
        String token;
        // Falls back to a fresh model when built with the one-argument constructor; the temporary
        // model is not kept for later calls.
        if (null == mAccountModel) {
            AccountModel accountModel = new AccountModel(mContext);
            token = accountModel.loadAccountToken();
        } else {
            token = mAccountModel.loadAccountToken();
        }
        if (null == statisticsModel) {
            StatisticsModel statisticsModel = new StatisticsModel(mContext);
            statisticsModel.uploadGamePoint(pointType, token);
        } else {
            statisticsModel.uploadGamePoint(pointType, token);
        }
    }


    /**
     * Receives the outcome of the pay and upgrade real-name checks, plus failures of the switch
     * request.
     */
    public interface GyIdentityCheckListener {

        /**
         * 用于处理获取是否开启真实姓名认证的回调接口
         *
         */
        void onFile(String loadRealNameCheckSwitchMessage);

        /**
         * 未开启或已经真实认证的用户，需要展示充值页面
         */
        void showrechargeActivity();

        /**
         * 已经开启了升级真实认证和充值认证的回调接口
         *
         * @param loginType        请求真实姓名认证需要的登录方式
         * @param realNameCheckMsg 请求接口成功时候返回的checkType，包含信息：是否需要真实认证，是否跳过认证
         * @param requestType      请求真实姓名认证需要的请求类型，包含登录，充值和升级
         */
        void turnIdentityCheckActivity(String loginType, String realNameCheckMsg, String requestType);

        /**
         * 当不开启真实认证时的接口等回调
         */
        void unOpenOrAlreadyRealName();
    }
}
