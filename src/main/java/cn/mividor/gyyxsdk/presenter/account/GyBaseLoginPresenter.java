/*
 * Base presenter for login screens. It tracks token state for locally saved accounts and can log
 * in with a saved token. tokenVerification fills mTokenMap (account to token) and sends all
 * tokens, joined by commas, to the server. From the reply it fills mTokenValidStateMap (token to
 * status) and posts LOGIN_TOKEN_VERIFICATION_COMPLETE to the handler. isCurrentTokenvalid then
 * follows both maps in turn. getAccountList fills mAccountTypeMap, and isAccountLoginType reads it
 * to pick the login type and statistics point in tokenLogin. setHandler must be called before any
 * server reply arrives, because both reply callbacks post to mHandler.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.ISendSmsCodeFunctionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description：登录的基类
 */
public class GyBaseLoginPresenter extends GyBaseSmsCodePresenter {
    /**
     * Maps account to saved token. tokenVerification clears and refills it.
     */
    protected Map<String, String> mTokenMap = new HashMap<>();
    /**
     * Maps token to the status string from the server. tokenLogin also marks a token "invalid"
     * here when that login fails.
     */
    protected Map<String, String> mTokenValidStateMap = new HashMap<>();
    /**
     * Maps account to login type. getAccountList fills it, and isAccountLoginType reads it.
     */
    protected Map<String, String> mAccountTypeMap = new HashMap<>();
    /**
     * Null until setHandler is called. The callbacks below call obtainMessage on it.
     */
    protected Handler mHandler;

    public GyBaseLoginPresenter(ISendSmsCodeFunctionView mBaseView, Context mContext) {
        super(mBaseView, mContext);
    }
    //返回账号列表
    public List<String> getAccountList(List<UserInfo> userInfoList) {
        // A null list gives an empty result and an empty type map. When an account appears twice,
        // the map keeps the type of its last record.
        List<String> accountList = new ArrayList<>();
        this.mAccountTypeMap.clear();
        if (userInfoList != null) {
            for (UserInfo info : userInfoList) {
                accountList.add(info.getAccount() );
                this.mAccountTypeMap.put(info.getAccount()  , info.getLoginType());
            }
        }
        return accountList;
    }
    //拿到本地保存的所有账号，进行服务端验证
    public void tokenVerification(List<UserInfo> userInfoList) {
        // The map is cleared even when the list is null. After that, every lookup misses and
        // isCurrentTokenvalid returns false.
        mTokenMap.clear();
        if (userInfoList != null) {
            // Commas go only between tokens. For tokens t1, t2, t3 the string is "t1,t2,t3".
            StringBuffer tokenStr = new StringBuffer();
            for (int i = 0; i < userInfoList.size(); i++) {
                String account = userInfoList.get(i).getAccount() ;
                String token = userInfoList.get(i).getToken();
                mTokenMap.put(account, token);
                tokenStr.append(token);
                if (i != userInfoList.size() - 1) {
                    tokenStr.append(",");
                }
            }
            // The length is zero for an empty list, or for a single record whose token is empty.
            // In that case no request is sent, and mTokenValidStateMap keeps its earlier contents.
            if (tokenStr.length() == 0) {
                return;
            }
            mAccountModel.tokenVerification(new GyyxModelListener() {
                @Override
                public void onSuccess(String string) {
                    try {
                        // The status map is cleared only after a successful reply, so it keeps old
                        // entries until new ones arrive.
                        mTokenValidStateMap.clear();
                        // Each element must be an object with "token" and "status". A missing key
                        // or a non-object element throws into the catch below. That ends the loop,
                        // keeps the entries already added, and skips the completion message.
                        JSONArray jsonArray = new JSONArray(JsonUtil.getRealNameCheckTypeByJson(string));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tempJson = (JSONObject) jsonArray.get(i);
                            String tempToken = tempJson.getString("token");
                            String tempStatus = tempJson.getString("status");
                            mTokenValidStateMap.put(tempToken, tempStatus);
                        }
                        // This message tells the handler that isCurrentTokenvalid can now be
                        // asked.
                        Message message = mHandler.obtainMessage();
                        message.what = GyConstants.LOGIN_TOKEN_VERIFICATION_COMPLETE;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        LOGGER.info(e);
                    }
                }

                @Override
                public void onFail(int status, String string) {

                }
            }, tokenStr.toString());
        }
    }
        //根据token 判断该token是否有效
    public boolean isCurrentTokenvalid(String currentAccount) {
        boolean result = false;
        // Example: account "alice" maps to token "t1", and "t1" maps to "valid", so the result is
        // true. A missing account, a missing token or any other status gives false.
        String currentToken = mTokenMap.get(currentAccount);
        String currentTokenState = mTokenValidStateMap.get(currentToken);
        if ("valid".equals(currentTokenState)) {
            result = true;
        }
        return result;
    }
    /**
     * Returns null for an account that was not in the last list passed to tokenVerification.
     */
    public String getCurrentLoginToken(String accout){
        return mTokenMap.get(accout);
    }
    //通过token 登录
    public void tokenLogin(final String account,final String token){
        // Both branches below overwrite the starting value. Names that isAccountLoginType accepts
        // become "account", and all others become "phone".
        String tempLoginType = "account";
        if (isAccountLoginType(account)) {
            tempLoginType = "account";
        } else {
            tempLoginType = "phone";
        }
        if (tempLoginType.equals("account")) {
            sendPoint(StatisticsModel.PointType.LOGIN_ACCOUNT);
        } else {
            sendPoint(StatisticsModel.PointType.LOGIN_PHONE);
        }
        // A final copy is made so the callback can pass the chosen type to the parser.
        final String loginType = tempLoginType;
        mAccountModel.tokenLogin(new GyyxModelListener() {
            @Override
            public void onSuccess(String string) {
                programParseLoginedResultFromFPLogin(account, string,false, loginType);
                //保存最后一次登录的类型
                saveLastTimeLoginType("account");
            }
            @Override
            public void onFail(int status, String string ) {
                // Only status 400 is handed to loginFailed. Every failure, whatever its status,
                // marks the token invalid and posts LOGIN_FAIL with the account in obj.
                if(status==400){
                    loginFailed(status,string);
                }
                mTokenValidStateMap.put(token, "invalid");
                Message message = mHandler.obtainMessage();
                message.what = GyConstants.LOGIN_FAIL;
                message.obj = account;
                mHandler.sendMessage(message);
            }
        },token);
    }
    public void loginFailed(int status,String string){
        // All stored model data is wiped only when messageType is "Request Error" and code is
        // "37". Status -1 reports a network or server error. Anything else does nothing. When
        // called from tokenLogin the status is always 400, so only the first test can act there.
        if ("Request Error".equals(JsonUtil.getStringByJson(string, "messageType")) && "37".equals(JsonUtil.getStringByJson(string, "code"))) {
            mAccountModel.cleanAll();
        } else if (status == -1) {
            programCallBackError(new GyyxError("登录异常", "网络异常或服务器端发生错误！"));
        }
    }

    /**
     * Must be set before any tokenVerification or tokenLogin reply comes back.
     */
    public void setHandler(Handler mHandler){
        this.mHandler=mHandler;
    }

    /**
     * 保存最后一次登录的类型
     */
    public void saveLastTimeLoginType(String loginType) {
        // Storing and reading the type are both handled by the account model.
        mAccountModel.saveLastTimeLoginType(loginType);
    }

    /**
     * 获取最后一次登录的类型
     */
    public String getLastTimeLoginType() {
        return mAccountModel.getLastTimeLoginType();
    }

    public boolean isAccountLoginType(String userName) {
        boolean result = false;
        // The result is true when the stored type is "account", or when the name fails the phone
        // check. So only phone-format names without a stored "account" type give false, and
        // tokenLogin treats those as "phone".
        if ("account".equals(mAccountTypeMap.get(userName)) || !CheckParameterUtil.checkPhoneNum(userName) ) {
            result = true;
        }
        return result;
    }
}
