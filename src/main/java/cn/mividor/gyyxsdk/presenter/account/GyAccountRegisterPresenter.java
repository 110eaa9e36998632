/*
 * Checks registration input and registers a new account through an AccountModel created in the
 * constructor. The checks run in a fixed order: agreement box, empty account, empty password,
 * account format, password format. The first failure shows a toast and stops. On success it shows
 * a toast and passes the reply to the inherited result parser as an "account" login. It does not
 * store a last login type. getAccountList turns saved user records into account names and records
 * each name's login type. setCheckBoxSelectState picks the starting checkbox state from the shared
 * constants singleton.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IAccountRegisterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GyAccountRegisterPresenter extends BasePresenter {
    IAccountRegisterView mAccountRegisterView;
    /**
     * This field hides the inherited field of the same name. Code in this class uses this
     * instance, which the constructor creates, while inherited methods keep using the parent's
     * field.
     */
    AccountModel mAccountModel;
    /**
     * Maps account name to login type. It is cleared and rebuilt on every getAccountList call.
     */
    private final Map<String, String> mAccountTypeMap = new HashMap<>();

    public GyAccountRegisterPresenter(IAccountRegisterView mAccountRegisterView,Context mContext){
        super(mAccountRegisterView,mContext);
        this.mAccountRegisterView = mAccountRegisterView;
        mAccountModel=new AccountModel(mContext);
    }
    /**
     * The account is final so the success callback can pass it to the parser.
     */
    public void personAccountRegister(final String account,String password){
        if(!mAccountRegisterView.getIsAgreeContent()){
            mAccountRegisterView.showToastMsg(RHelper.getStringResNameByName(mContext,"gy_remind_agree_content_toast_txt"));
            return;
        }
        if(TextUtils.isEmpty(account)) {
            mAccountRegisterView.showToastMsg(RHelper.getStringResNameByName(mContext,"gy_account_login_et_hint_txt"));
            return;
        }
        if(TextUtils.isEmpty(password)) {
            mAccountRegisterView.showToastMsg(RHelper.getStringResNameByName(mContext,"gy_remind_password_toast_txt"));
            return;
        }
        // Format checks run only after both emptiness checks pass, so the validators never see an
        // empty string.
        if(!CheckParameterUtil.isAccountQualified(account)){
            mAccountRegisterView.showToastMsg(RHelper.getStringResNameByName(mContext,"gy_format_error_account_toast_txt"));
            return;
        }
        if(!CheckParameterUtil.checkPassword(password)){
            mAccountRegisterView.showToastMsg(RHelper.getStringResNameByName(mContext,"gy_format_error_password_toast_txt"));
            return;
        }
        mAccountModel.registerAccount(new GyyxModelListener() {
            @Override
            public void onSuccess(String string) {
                mAccountRegisterView.showToastMsg(RHelper.getStringResNameByName(mContext,"gy_remind_account_register_success_toast_txt"));
                programParseLoginedResultFromFPLogin(account, string,false,"account");

            }

            @Override
            public void onFail(int status, String string) {

            }
        },account,password);
    }
    /**
     * For records ("alice","account") and ("bob","phone") the result is ["alice","bob"] and the
     * map gets both pairs. A null list gives an empty list and an empty map. A repeated account
     * appears twice in the list, but the map keeps the type of its last record.
     */
    public List<String> getAccountList(List<UserInfo> userInfoList){
        List<String> accountList = new ArrayList<>();
        this.mAccountTypeMap.clear();
        if(userInfoList != null){
            for(UserInfo info : userInfoList){
                accountList.add(info.getAccount());
                this.mAccountTypeMap.put(info.getAccount(), info.getLoginType());
            }
        }
        return accountList;
    }
    /**
     * Only the exact value "ONLYONE" preselects the box. Any other value, including null, unchecks
     * it.
     */
    public void setCheckBoxSelectState() {
        if ("ONLYONE".equals(GyConstants.getInstance().getCheckboxSelectState())) {
            //ONLYONE：复选框默认选中
            mAccountRegisterView.setCheckBoxNeedFirstSelect();
        } else {
            mAccountRegisterView.setCheckBoxUnCheck();
        }
    }
}
