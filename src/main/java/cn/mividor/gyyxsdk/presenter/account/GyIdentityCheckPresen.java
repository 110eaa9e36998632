/*
 * Submits a real-name check to AccountModel, using the name and ID card number read from the view,
 * and handles the server's reply. The check can run alone or combined with an account upgrade or a
 * phone upgrade. Each of the three entry points first runs isCheckedRealName and sends nothing if
 * that fails. All three pass the same RealNameGyyxModelListener instance to the model, so an
 * account stored in it by an upgrade call stays for later requests. On a successful reply the
 * listener saves the returned token, stores a visitor's new user record or marks the last
 * logged-in user as real-named, then lets the view move on.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.interfaces.IGyIdentityCheckActivity;

/**
 * 实名认证Presenter
 * 负责控制Model、View。
 */
public class GyIdentityCheckPresen extends BasePresenter {

  private IGyIdentityCheckActivity identityCheckActivity;
  private AccountModel accountModel;
  /**
   * One listener serves every request; its account is whatever the last upgrade call set, or empty
   * if none has run.
   */
  private RealNameGyyxModelListener listener;

  public GyIdentityCheckPresen(IGyIdentityCheckActivity identityCheckActivity,
      Context mContext) {
    super(identityCheckActivity, mContext);
    this.identityCheckActivity = identityCheckActivity;
    accountModel = new AccountModel(mContext);
    listener = new RealNameGyyxModelListener();
  }

  public void cleanAccount() {
    mAccountModel.cleanAll();
  }


  private class RealNameGyyxModelListener implements GyyxModelListener {

    /**
     * Fallback account for the visitor branch, used only when the reply carries no true account;
     * stays "" until an upgrade method sets it.
     */
    private String account = "";

    public void setAccount(String account) {
      this.account = account;
    }

    @Override
    public void onSuccess(String json) {
      try {
        // Success depends on the reply's success field reading "true"; any other value, including
        // a missing field, only shows a toast with the reply message.
        if ("true".equals(JsonUtil.getIsSuccessByJson(json))) {
          // Read from the view before anything is saved; it picks the branch below and is passed
          // unchanged to showNextView.
          String loginType = identityCheckActivity.getLoginType();

          // 实名认证成功后 如果返回的Token不为空 则进行保存
          String token = JsonUtil.getTokenFromData(json);
          if (!TextUtils.isEmpty(token)) {
            mAccountModel.saveAccountToken(token);
          }
          // 如果是访客实名认证 保存DB 和 AccountMask
          if ("visitor".equals(loginType)) {
            // The visitor record gets real-name state "1", and the reply's login type is saved as
            // both the current and the last-time type.
            UserInfo userInfo = new UserInfo();
            userInfo.setMaskUserId(JsonUtil.getMaskUserIdFromData(json));
            String trueAccount = JsonUtil.getTrueAccount(json);
            // Example: after accountUpgradeCheckIdentity("abc", pwd), a reply with an empty true
            // account stores "abc" as the account.
            userInfo.setAccount(
                TextUtils.isEmpty(trueAccount) ? account : trueAccount);
            userInfo.setToken(JsonUtil.getTokenFromData(json));
            String loginTypeFromData = JsonUtil.getLoginTypeFromData(json);
            userInfo.setLoginType(loginTypeFromData);
            userInfo.setRealNameState("1");
            accountModel.saveLoginType(loginTypeFromData);
            mAccountModel.savePhoneMask(JsonUtil.getPhoneMaskFromData(json));
            accountModel.saveLastTimeLoginType(loginTypeFromData);
            accountModel.saveAccountMask(JsonUtil.getAccountMaskFromData(json));
            DbHelper.getInstance().saveUserInfo(mContext, userInfo);
          } else {
            // 更新数据库内的 RealNameState
            UserInfo userInfo = DbHelper.getInstance()
                .getLastTimeLoginAccount(mContext);
            // The state is updated only when a last-login user with a non-empty mask id exists;
            // otherwise the database is untouched but the toast and next view still follow.
            if (null != userInfo
                && !TextUtils.isEmpty(userInfo.getMaskUserId())) {
              DbHelper.getInstance().updateUserRealNameState(mContext,
                  userInfo.getMaskUserId(),
                  "1");
            }
          }
          identityCheckActivity.showToastMsg(JsonUtil.getMessageByJson(json));
          identityCheckActivity.showNextView(json, loginType);

        } else {
          UIThreadUtil.showToast(mContext, JsonUtil.getMessageByJson(json));
        }
      } catch (Exception e) {
        // An exception while parsing or saving is logged, and the steps after it, including
        // showNextView, do not run.
        LOGGER.info(e);
      }
    }

    @Override
    public void onFail(int code, String errorMessage) {

    }
  }

  /**
   * 单一的实名认证流程
   */
  public void personCheckIdentity() {
    // This path never sets the listener's account, so a visitor success without a true account
    // uses whatever an earlier upgrade call left, or "".
    if (!isCheckedRealName()) {
      return;
    }
    accountModel.loadCheckIdentity(GameParamManager.getAppId(),
        accountModel.loadAccountToken(),
        identityCheckActivity.getUserName(),
        identityCheckActivity.getIdCardNumber(), listener);
  }

  /**
   * 账号升级，将实名认证和升级功能整合到一起
   */
  public void accountUpgradeCheckIdentity(String account, String pwd) {
    if (!isCheckedRealName()) {
      return;
    }
    // The account is stored before the request so the listener has it when the reply arrives.
    listener.setAccount(account);
    accountModel.accountUpgradeAndRealName(GameParamManager.getAppId(),
        accountModel.loadAccountToken(),
        identityCheckActivity.getUserName(),
        identityCheckActivity.getIdCardNumber(),
        account,
        pwd, listener);
  }

  /**
   * 手机升级，将实名认证和升级功能整合到一起
   */
  public void phoneUpgradeCheckIdentity(String phone, String smsCode,
      String password) {
    if (!isCheckedRealName()) {
      return;
    }
    listener.setAccount(phone);
    accountModel.phoneUpgradeAndRealName(GameParamManager.getAppId(),
        accountModel.loadAccountToken(),
        identityCheckActivity.getUserName(),
        identityCheckActivity.getIdCardNumber(),
        phone,
        smsCode,
        password, listener);
  }

  /**
   * 校验输入
   */
  private boolean isCheckedRealName() {
    // Checks run in a fixed order and stop at the first failure, each with its own toast: empty
    // name, empty ID number, name format, then ID format. With both fields empty, only the
    // name-empty toast shows.
    if (TextUtils.isEmpty(identityCheckActivity.getUserName())) {
      identityCheckActivity.showToastMsg(
          RHelper.getStringResNameByName(mContext,
              "gy_identity_check_user_name_null_toast_txt"));
      return false;
    }
    if (TextUtils.isEmpty(identityCheckActivity.getIdCardNumber())) {
      identityCheckActivity.showToastMsg(
          RHelper.getStringResNameByName(mContext,
              "gy_identity_check_id_card_number_null_toast_txt"));
      return false;
    }
    if (!CheckParameterUtil.isUserName(identityCheckActivity.getUserName())) {
      identityCheckActivity.showToastMsg(
          RHelper.getStringResNameByName(mContext,
              "gy_identity_check_user_name_format_error_toast_txt"));
      return false;
    }
    if (!CheckParameterUtil.isIdNumber(identityCheckActivity.getIdCardNumber())) {
      identityCheckActivity.showToastMsg(
          RHelper.getStringResNameByName(mContext,
              "gy_identity_check_id_card_number_format_error_toast_txt"));
      return false;
    }
    return true;
  }



}
