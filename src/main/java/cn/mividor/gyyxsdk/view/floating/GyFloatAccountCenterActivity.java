/*
 * The personal-center screen of the floating menu, a view driven by GyFloatAccountCenterPresenter
 * through the IFloatAccountCenterView callbacks. It shows the masked account and phone number. On
 * each resume the presenter decides whether the account panel or the phone panel is visible, and
 * for third-party logins it fills in the name and the bind-phone link. Clicks are forwarded to the
 * presenter or open the bind-phone, password and login screens. When a screen started for a result
 * returns, the password label and the phone panel are refreshed.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.presenter.floating.GyFloatAccountCenterPresenter;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatAccountCenterView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;

/**
 * 个人中心
 */

public class GyFloatAccountCenterActivity extends GyBaseActivity implements IFloatAccountCenterView {

    Button mBtnSwitchAccount;
    private TextView tvAccount;
    private TextView tvBindPhone;
    private RelativeLayout rlAccountMdifyPassword;
    private TextView tvPhoneNumber;
    private RelativeLayout rlPhoneMdifyPassword;
    private RelativeLayout rlPhoneCenter;
    private RelativeLayout rlAccoutCenter;
    private GyFloatAccountCenterPresenter accountCenterPresenter;
    private TextView tvPhoneModifyPwd;
    private LinearLayout mLlWonderfulActivities;
    private LinearLayout mLlPackageCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true selects flypig_activity_float_account_center and false the protrait variant, so
        // both layouts must contain every id looked up in initView and initTitle.
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_account_center"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_protrait_account_center"));
        }

        // The presenter must exist before initView, which asks it for the masked account and phone
        // number.
        accountCenterPresenter = new GyFloatAccountCenterPresenter(this, this);
        initView();
        initTitle();
        initEvent();
    }

    private void initTitle() {
        FloatCustToolbar floatCustToolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this, "usercenter_toolbar"));

        floatCustToolbar.setTitleText(RHelper.getStringResNameByName(this, "gy_usercenter_float_title_text"));
        floatCustToolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View view) {
                // The toolbar's back image closes the screen through the base class's viewFinish.
                GyFloatAccountCenterActivity.this.viewFinish();
            }
        });
    }

    private void initView() {
        mBtnSwitchAccount = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_switch_account"));
        tvAccount = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_user_account"));
        tvBindPhone = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_float_bind_phone"));
        rlAccountMdifyPassword = (RelativeLayout) findViewById(RHelper.getIdResIDByName(this, "rl_account_mdify_password"));
        // This masked account may later be overwritten by showThirdCenter.
        tvAccount.setText(accountCenterPresenter.programMaskAccount());
        // 手机中心
        tvPhoneNumber = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_phone_number"));
        rlPhoneMdifyPassword = (RelativeLayout) findViewById(RHelper.getIdResIDByName(this, "rl_mdify_password"));

        tvPhoneNumber.setText(accountCenterPresenter.programMaskPhoneNumber());
        // 初始化两个center View
        rlAccoutCenter = (RelativeLayout) findViewById(RHelper.getIdResIDByName(this, "rl_account_center"));
        rlPhoneCenter = (RelativeLayout) findViewById(RHelper.getIdResIDByName(this, "rl_phone_center"));

        tvPhoneModifyPwd = (TextView) findViewById(RHelper.getIdResIDByName(this, "phone_mdify_password"));

        mLlWonderfulActivities = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_wonderful_activities"));

        mLlPackageCenter = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_package_center"));
    }


    private void initEvent() {
        mBtnSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is told first; then the login screen opens and this one finishes,
                // so pressing back does not return here.
                accountCenterPresenter.personClickSwitchAccount();
                Intent intent = new Intent(GyFloatAccountCenterActivity.this, GyLoginMainActivity.class);
                GyFloatAccountCenterActivity.this.startActivity(intent);
                GyFloatAccountCenterActivity.this.finish();
            }
        });

        mLlPackageCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCenterPresenter.personClickPackageCenter();
            }
        });

        mLlWonderfulActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCenterPresenter.personClickWonderfulActivities();
            }
        });


        rlAccountMdifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password change in the account panel is not opened directly but goes through
                // the presenter's login-type check.
                accountCenterPresenter.programLoginType();
            }
        });
        tvBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 游戏中心跳转到绑定页面
                GyFloatAccountCenterActivity.this.startActivityForResult(new Intent(GyFloatAccountCenterActivity.this, GyFloatBindPhoneActivity.class), GyConstants.VIEW_FINISH_BIND_PHONE_BACK_FLAG);
            }
        });
        rlPhoneMdifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 sets this return apart from the bind-phone flag.
                GyFloatAccountCenterActivity.this.startActivityForResult(new Intent(GyFloatAccountCenterActivity.this, GyFloatPhoneModifyPasswordActivity.class), 0);
            }
        });
        // Sets the initial label for the phone panel's password row; onActivityResult refreshes it
        // after each return.
        accountCenterPresenter.programModifyPwdText();

    }

    @Override
    public void showAccountCenter() {
        rlPhoneCenter.setVisibility(View.GONE);
        rlAccoutCenter.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPhoneCenter() {
        rlAccoutCenter.setVisibility(View.GONE);
        rlPhoneCenter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including a cancelled sub-screen.
        accountCenterPresenter.programModifyPwdText();
        LogUtil.i("account center requestCode : " + requestCode + "  ,resultCode = " + resultCode);
        // The presenter uses requestCode to tell a bind-phone return from the others.
        accountCenterPresenter.programPhoneCenter(requestCode);
    }


    @Override
    public void showMaskPhoneNumber(String maskPhoneNumber) {
        tvPhoneNumber.setText(maskPhoneNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. Android calls
        // onActivityResult before onResume, so the refreshes above happen before this panel
        // choice.
        accountCenterPresenter.programAccountOrPhoneCenter();
    }

    @Override
    public void showThirdCenter(String thirdLoginName, boolean isBindPhone,
                                String thirdLoginPhone) {

        // Replaces the masked account set in initView.
        tvAccount.setText(thirdLoginName);
        if (isBindPhone) {
            tvBindPhone.setVisibility(View.VISIBLE);
            // Both an empty value and the literal text "null" count as no phone; the link then
            // keeps its original text and stays clickable.
            if (!TextUtils.isEmpty(thirdLoginPhone) && !"null".equals(thirdLoginPhone)) {
                tvBindPhone.setText(thirdLoginPhone);
                // Once a number is shown, touching it no longer opens the bind-phone screen.
                tvBindPhone.setClickable(false);
            }
        } else {
            tvBindPhone.setVisibility(View.GONE);
        }
        // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
        rlAccountMdifyPassword.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBindPhoneView(String code) {
        // Uses the same request code as the bind-phone link, so the return is handled the same way
        // in onActivityResult.
        Intent intent = new Intent(this, GyFloatBindPhoneActivity.class);
        intent.putExtra("gameCenterToModifyPasswordCode", code);// 游戏中心传递code到绑定手机界面
        startActivityForResult(intent, GyConstants.VIEW_FINISH_BIND_PHONE_BACK_FLAG);
    }

    @Override
    public void showModifyPasswordView(String code) {
        // The code argument is not passed on, and the screen is not started for a result, so only
        // onResume runs when the user comes back.
        startActivity(new Intent(this, GyFloatPhoneModifyPasswordActivity.class));
    }

    @Override
    public void showModifyPwdText() {
        // Logs the set-password string while showing the modify text.
        LogUtil.i(RHelper.getStringResNameByName(this, "gy_set_password_tv_txt"));
        tvPhoneModifyPwd.setText(RHelper.getStringResNameByName(this, "gy_account_center_modify_text"));
    }

    @Override
    public void showSetPwdText() {
        tvPhoneModifyPwd.setText(RHelper.getStringResNameByName(this, "gy_set_password_tv_txt"));
    }
}
