/*
 * Runs the SMS-code and password step of phone binding, in one of two layouts that the presenter
 * picks through showAccountBindingView or showQuickBindingView. The presenter is built first, the
 * views and listeners are wired next, and programInitView runs last, once the views it toggles
 * exist. Resending a code can route through a picture check, whose result returns via
 * onActivityResult and triggers personSendSmsNumber. When real-name verification is needed, the
 * identity screen is opened and this screen finishes with result code 10000.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.presenter.account.GyPhoneBindingInputPasswordPresenter;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneBindingInputPasswordView;
import cn.mividor.gyyxsdk.view.widget.GyCheckSmsCodeEditText;
import cn.mividor.gyyxsdk.view.widget.GyPasswordEditText;

/**
 * 函数功能描述: 手机账号绑定输入密码界面：请输入短信验证码，和密码
 */

public class GyPhoneBindingInputPasswordActivity extends GyBaseActivity implements IPhoneBindingInputPasswordView {

    Button mBtnPhoneRegister;
    GyCheckSmsCodeEditText mEtCheckCode;
    GyPasswordEditText mEtPassword;
    TextView mTvWarningSmsCode;
    ImageView mIvLeftBack;
    String mPhoneOrAccount;
    GyPhoneBindingInputPasswordPresenter mPhoneBindingInputPasswordPresenter;
    GyCheckSmsCodeEditText mEtCheckCodeAccount;
    LinearLayout mLlAccountBindingView;
    LinearLayout mLlQuickBindingView;
    TextView mTvNoBinding;
    String mRequestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_phone_binding_input_password"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_phone_binding_input_password"));
        }
        // The presenter must exist before initEvent, whose listeners call it, and programInitView
        // must come after initView so the layout containers are already found.
        mPhoneBindingInputPasswordPresenter = new GyPhoneBindingInputPasswordPresenter(this, this);
        initView();
        initEvent();
        mPhoneBindingInputPasswordPresenter.programInitView();
    }

    private void initView() {
        mLlAccountBindingView = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_account_binding_et"));
        mLlQuickBindingView = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_quick_binding_et"));
        // The extras bundle is dereferenced without a check, so the screen must be started with
        // extras holding phoneOrAccount, real_name_turn_flag and phoneMask.
        Bundle bundle = getIntent().getExtras();
        mPhoneOrAccount = bundle.getString("phoneOrAccount");
        mRequestType = bundle.getString("real_name_turn_flag");
        String phoneMask = bundle.getString("phoneMask");
        LogUtil.e(phoneMask + mPhoneOrAccount);

        mTvWarningSmsCode = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_sms_code_warning_txt"));
        // The prompt joins two string resources around the masked number; string concatenation
        // would print "null" if phoneMask were missing.
        mTvWarningSmsCode.setText(RHelper.getStringResNameByName(this, "gy_send_sms_code_before_phone_txt")
                + phoneMask
                + RHelper.getStringResNameByName(this, "gy_send_sms_code_after_phone_txt"));
        mBtnPhoneRegister = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_phone_register"));
        mEtCheckCode = (GyCheckSmsCodeEditText) findViewById(RHelper.getIdResIDByName(this, "et_check_code"));
        mEtCheckCode.setEditHint(RHelper.getStringResNameByName(this, "gy_sms_code_et_hint_txt"));
        mEtCheckCodeAccount = (GyCheckSmsCodeEditText) findViewById(RHelper.getIdResIDByName(this, "et_check_code_account"));
        mEtCheckCodeAccount.setEditHint(RHelper.getStringResNameByName(this, "gy_sms_code_et_hint_txt"));
        mEtPassword = (GyPasswordEditText) findViewById(RHelper.getIdResIDByName(this, "et_password"));
        mEtPassword.setEditHint(RHelper.getStringResNameByName(this, "gy_password_login_et_hint_txt"));
        mIvLeftBack = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_back_for_left"));
        mTvNoBinding = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_no_binding"));

        setTitleBar(RHelper.getStringResNameByName(this, "gy_phone_binding_title_txt"));
    }

    private void initEvent() {
        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both code fields start their timers on entry, and sendedSmsCodeSuccess restarts both
        // after each send. Both are driven because only one of their containers is visible at a
        // time.
        mEtCheckCode.startTimer();
        mEtCheckCodeAccount.startTimer();
        // Both send buttons make the same request for the same phone or account, so the layout
        // shown does not change what is sent.
        mEtCheckCode.setOnSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneBindingInputPasswordPresenter.personSendSmsCode(mPhoneOrAccount);
            }
        });
        mEtCheckCodeAccount.setOnSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneBindingInputPasswordPresenter.personSendSmsCode(mPhoneOrAccount);
            }
        });
        mBtnPhoneRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both code fields are read and passed along with the password whichever layout is
                // showing, so the hidden field's text is included too.
                mPhoneBindingInputPasswordPresenter.personPhoneBinding(mPhoneOrAccount,
                        mEtCheckCode.getEditTextTxt(),mEtCheckCodeAccount.getEditTextTxt(),
                        mEtPassword.getEditTextTxt());
            }
        });
        mTvNoBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneBindingInputPasswordPresenter.personNoBinding();
            }
        });
    }

    @Override
    public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
        mEtCheckCode.startTimer();
        mEtCheckCodeAccount.startTimer();
    }

    @Override
    public void showAccountBindingView() {
        mLlAccountBindingView.setVisibility(View.VISIBLE);
        mLlQuickBindingView.setVisibility(View.GONE);
    }

    @Override
    public void showQuickBindingView() {
        mLlAccountBindingView.setVisibility(View.GONE);
        mLlQuickBindingView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, and data is read without a null check, so a return
        // with this code must carry an intent with cookie and code.
        if (GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode) {
            String cookie = data.getStringExtra("cookie");
            String code = data.getStringExtra("code");
            mPhoneBindingInputPasswordPresenter.personSendSmsNumber(mPhoneOrAccount, cookie, code);
        }
    }

    @Override
    public void showPictureVerificationView() {
        Intent intentVerifyCode = new Intent(GyPhoneBindingInputPasswordActivity.this, GyPictureVerificationActivity.class);
        // Request code 1 is not checked in onActivityResult; matching relies on the result code
        // alone.
        startActivityForResult(intentVerifyCode, 1);
    }

    @Override
    public void showRealNameActivity(String loginType, String realNameCode, String requestType) {
        Intent intent = new Intent(GyPhoneBindingInputPasswordActivity.this, GyIdentityCheckActivity.class);
        intent.putExtra("checkRealNameCode", realNameCode);
        intent.putExtra("checkRealNameType", loginType);
        intent.putExtra("requestType", requestType);
        startActivity(intent);
        // Result code 10000 with an empty intent is set before closing, so whatever started this
        // screen receives it once the identity screen takes over.
        setFinishResultCodeAndIntent(10000,new Intent());
        viewFinish();
    }
}
