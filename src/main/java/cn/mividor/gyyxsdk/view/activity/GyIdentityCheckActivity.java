/*
 * Collects a person's name and ID card number for real-name verification and decides where the
 * user goes next from three intent extras: requestType, checkRealNameCode and checkRealNameType.
 * The submit button picks one of three presenter checks by the visitor-upgrade flag, and the
 * presenter reads the form and context back through the view-interface getters. After a successful
 * check the presenter calls showNextView, which opens recharge or registration-info screens, sets
 * a result or reports the login type. The close icon is the only manual exit because the back key
 * is swallowed, and it follows its own per-request-type routing.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.account.GyIdentityCheckPresen;
import cn.mividor.gyyxsdk.service.AntiAddictController;
import cn.mividor.gyyxsdk.utils.CommonMethod;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.third.reyun.TrackingProduct;
import cn.mividor.gyyxsdk.view.interfaces.IGyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;

/**
 * 函数功能描述: 实名认证界面
 */

public class GyIdentityCheckActivity extends GyBaseActivity implements IGyIdentityCheckActivity {

    private GyAccountEditText etName;
    private EditText etIdCardNumber;
    private Button btnIdentityCheck;
    private String checkRealNameType;
    private ImageView mIvClose;
    private String checkRealNameCode;
    private String requestType;
    private GyIdentityCheckPresen presen;
    private String visitorUpgradeAccount;
    private String visitorUpgradePassword;
    private String visitorUpgradePhone;
    private String visitorUpgradeSmsCode;
    private String visitorUpgradeFlag;

    /**
     * The layout is chosen by the screen-orientation flag, and initView must run before initEvent
     * because initEvent dereferences every view it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_identity_check"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_identity_check"));
        }
        initView();
        initEvent();
    }

    private void initView() {
        etName = (GyAccountEditText) findViewById(RHelper.getIdResIDByName(this, "et_name"));
        etIdCardNumber = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_id_card_number"));
        btnIdentityCheck = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_identity_check"));
        mIvClose = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_identity_close"));
    }

    private void initEvent() {
        // The activity is passed as both the context and the view interface, so the presenter can
        // call back into showNextView and the getters below.
        presen = new GyIdentityCheckPresen(this, this);
        presen.sendPoint(StatisticsModel.PointType.OPEN_CERTIFICATION);//打开实名认证页面上报
        Intent intent = getIntent();
        // Any missing extra stays null; every comparison below is written as
        // "literal".equals(field), so a null value never throws and simply falls through to the
        // last branch.
        checkRealNameType = intent.getStringExtra("checkRealNameType");
        checkRealNameCode = intent.getStringExtra("checkRealNameCode");
        requestType = intent.getStringExtra("requestType");
        visitorUpgradeAccount = intent.getStringExtra("visitor_upgrade_account");
        visitorUpgradePassword = intent.getStringExtra("visitor_upgrade_password");
        visitorUpgradePhone = intent.getStringExtra("visitor_upgrade_phone");
        visitorUpgradeSmsCode = intent.getStringExtra("visitor_upgrade_smscode");
        visitorUpgradeFlag = intent.getStringExtra("visitor_upgrade_flag");
        LogUtil.i("------checkRealNameType------>" + checkRealNameType);
        LogUtil.i("------checkRealNameCode------>" + checkRealNameCode);
        LogUtil.i("------requestType------>" + requestType);
        // The argument is ignored and the close icon is always made visible.
        setCloseViewState(checkRealNameCode);
        etName.setImgEditLeftVisibility();
        //设置提示文字
        etName.setEditHint(RHelper.getStringResNameByName(this, "gy_identity_check_id_card_name_hint_txt"));
        etIdCardNumber.setHint(RHelper.getStringResNameByName(this, "gy_identity_check_id_card_number_hint_txt"));
        btnIdentityCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingProduct.sendEvent("event_6");
                // Visitor upgrades pass their stored credentials: the account flag sends account
                // and password, and the phone flag sends phone, SMS code and password. Without a
                // flag, personCheckIdentity is called with no arguments.
                if ("visitor_upgrade_account_type".equals(visitorUpgradeFlag)) {
                    presen.accountUpgradeCheckIdentity(visitorUpgradeAccount, visitorUpgradePassword);
                } else if ("visitor_upgrade_phone_type".equals(visitorUpgradeFlag)) {
                    presen.phoneUpgradeCheckIdentity(visitorUpgradePhone, visitorUpgradeSmsCode, visitorUpgradePassword);
                } else {
                    presen.personCheckIdentity();
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anti-addiction branch returns early and calls finish() directly, so it skips
                // the keyboard hiding and viewFinish at the end. Code "1" reports
                // checkRealNameType as the result; any other code clears the account and reports a
                // login error.
                if ("anti_addict".equals(requestType)) {//防沉迷类型
                    if ("1".equals(checkRealNameCode)) {
                        presen.setResultData(checkRealNameType);
                    } else {
                        presen.cleanAccount();
                        presen.programCallBackError(new GyyxError("登录异常", "防沉迷拦截"));
                    }
                    finish();
                    return;
                }
                // Branches are tested in order and only the first match runs. For example,
                // requestType "pay" with code "2" only shows a toast, yet the screen still closes
                // below.
                if ("pay".equals(requestType) && "1".equals(checkRealNameCode)) {//支付
                    Bundle bundle = getIntent().getBundleExtra("rechargeInfo");
                    Intent intent = new Intent(GyIdentityCheckActivity.this, GyRechargeActivity.class);
                    intent.putExtra("rechargeInfo", bundle);
                    startActivity(intent);
                } else if ("pay".equals(requestType) && "2".equals(checkRealNameCode)) {
                    Toast.makeText(GyIdentityCheckActivity.this, "实名认证成功才可继续支付", Toast.LENGTH_LONG).show();
                } else if (("login".equals(requestType) || "register".equals(requestType) || "visitorBandingPhoneUpgrade".equals(requestType))
                        && "2".equals(checkRealNameCode)) {//登录
                    // For login, register or visitor phone binding with code "2", the user is sent
                    // back to the login screen with the code attached.
                    Intent intent = new Intent(GyIdentityCheckActivity.this, GyLoginMainActivity.class);
                    intent.putExtra("checkRealNameCode", checkRealNameCode);
                    startActivity(intent);
                    Toast.makeText(GyIdentityCheckActivity.this, "实名认证成功才可进入游戏", Toast.LENGTH_LONG).show();
                } else if ("visitor_upgrade_account_type".equals(visitorUpgradeFlag) || "visitor_upgrade_phone_type".equals(visitorUpgradeFlag)) {
                    // Reached only when no pay or login branch matched. It tells the caller
                    // through the result that real-name was closed rather than completed.
                    Intent intent = new Intent();
                    intent.putExtra("close_realname", true);
                    setResult(Activity.RESULT_OK, intent);
                } else if ("visitorBandingPhoneUpgrade".equals(requestType) && !"2".equals(checkRealNameCode)) {
                    presen.setResultData(checkRealNameType);
                }
                // Every non-anti-addiction path ends here, whether or not a branch above matched.
                CommonMethod.hideKeyboard(GyIdentityCheckActivity.this);
                viewFinish();
            }
        });
    }

    /**
     * 函数功能描述: 设置关闭view.
     *
     * @param checkRealNameCode
     */
    private void setCloseViewState(String checkRealNameCode) {
        mIvClose.setVisibility(View.VISIBLE);
    }

    /**
     * 禁止返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves the close icon and a successful check as the only ways
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getUserName() {
        return etName.getEditTextTxt();
    }

    @Override
    public String getIdCardNumber() {
        // Appending "" turns the Editable into a String, and an empty field gives "".
        return etIdCardNumber.getText() + "";
    }

    /**
     * For example, requestType "pay", type "visitor", code "1" opens the registration-info screen
     * with the formal account, password and original rechargeInfo bundle, then closes this screen
     * and starts the anti-addiction controller. Anti-addiction requests return early, so the
     * controller is not started on that path.
     */
    @Override
    public void showNextView(String accountInfo, String loginType) {
        if ("anti_addict".equals(requestType)) {
            if ("visitor".equals(checkRealNameType)) {
                Intent intent = new Intent();
                intent.putExtra("formal_account", JsonUtil.getTrueAccount(accountInfo));
                intent.putExtra("formal_password", JsonUtil.getPassword(accountInfo));
                intent.setClass(this, GyUserRegisterInfoActivity.class);
                startActivity(intent);
            }
            presen.setResultData(loginType);
            viewFinish();
            return;
        } else if ("pay".equals(requestType)) {
            Bundle bundle = getIntent().getBundleExtra("rechargeInfo");
            Intent intent = new Intent();
            if ("visitor".equals(checkRealNameType)) {
                intent.putExtra("formal_account", JsonUtil.getTrueAccount(accountInfo));
                intent.putExtra("formal_password", JsonUtil.getPassword(accountInfo));
                intent.setClass(this, GyUserRegisterInfoActivity.class);
            } else {
                intent.setClass(this, GyRechargeActivity.class);
            }
            intent.putExtra("rechargeInfo", bundle);
            startActivity(intent);
        } else if ("upgrade".equals(requestType)) {
            Intent intent = new Intent();
            intent.putExtra("success_realname", true);
            setResult(Activity.RESULT_OK, intent);
        }
        // In this branch the login type is reported and this method does not finish the screen;
        // every other case closes it and starts the anti-addiction controller.
        if ("2".equals(checkRealNameCode) && ("login".equals(requestType) || "register".equals(requestType) || "visitorBandingPhoneUpgrade".equals(requestType))) {
            presen.setResultData(loginType);
        } else {
            viewFinish();
            AntiAddictController.getInstance().start();//启动防沉迷管理
        }
    }

    /**
     * These getters return the intent extras captured in initEvent unchanged, so each may be null.
     */
    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    public String getLoginType() {
        return checkRealNameType;
    }

    @Override
    public String getRealNameCode() {
        return checkRealNameCode;
    }
}
