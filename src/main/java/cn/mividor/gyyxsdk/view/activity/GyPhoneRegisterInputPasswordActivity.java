/*
 * Handles the registration step where the user enters the SMS code sent to a given number and a
 * password, with GyPhoneRegisterInputPasswordPresenter making the register call. The number
 * arrives as the "phoneOrAccount" extra and is kept in mPhoneOrAccount, which the resend and
 * register requests reuse. A resend may route through GyPictureVerificationActivity. Its cookie
 * and code come back in onActivityResult and are sent with a repeated SMS request.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.gyyxsdk.presenter.account.GyPhoneRegisterInputPasswordPresenter;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneRegisterInputPasswordView;
import cn.mividor.gyyxsdk.view.widget.GyCheckSmsCodeEditText;
import cn.mividor.gyyxsdk.view.widget.GyPasswordEditText;

public class GyPhoneRegisterInputPasswordActivity extends GyBaseActivity implements IPhoneRegisterInputPasswordView {

    GyPasswordEditText mEtPassword;

    GyCheckSmsCodeEditText mEtCheckCode;

    Button mBtnPhoneRegister;

    TextView mTvWarningSmsCode;

    ImageView mIvLeftBack;

    /**
     * Account or phone taken from the starting intent; it cannot be edited on this screen and is
     * reused for resends and for the register call.
     */
    String mPhoneOrAccount;

    GyPhoneRegisterInputPasswordPresenter mPhoneRegisterInputPasswordPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_phone_register_input_password"));
        }else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_phone_register_input_password"));
        }
        mPhoneRegisterInputPasswordPresenter =  new GyPhoneRegisterInputPasswordPresenter(this,this);
        initView();
        initEvent();
    }

    private void initView(){
        // getExtras returns null when the intent has no extras, so the starting intent must carry
        // them; both keys are read from the same bundle.
        Bundle bundle=this.getIntent().getExtras();
        mPhoneOrAccount=bundle.getString("phoneOrAccount");
        String phoneMask=bundle.getString("phoneMask");
        LogUtil.e(phoneMask+mPhoneOrAccount);

        mTvWarningSmsCode= (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_sms_code_warning_txt"));
        // Builds the notice as before-text, mask, after-text; a mask such as 138****0000 sits
        // between the two resource strings, and a missing mask shows as the text null.
        mTvWarningSmsCode.setText(RHelper.getStringResNameByName(this, "gy_send_sms_code_before_phone_txt") +
                phoneMask + RHelper.getStringResNameByName(this, "gy_send_sms_code_after_phone_txt"));

        mBtnPhoneRegister = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_phone_register"));
        mEtCheckCode = (GyCheckSmsCodeEditText) findViewById(RHelper.getIdResIDByName(this, "et_check_code"));
        mEtCheckCode.setEditHint(RHelper.getStringResNameByName(this, "gy_sms_code_et_hint_txt"));
        mEtPassword = (GyPasswordEditText) findViewById(RHelper.getIdResIDByName(this, "et_password"));
        mEtPassword.setEditHint(RHelper.getStringResNameByName(this, "gy_password_login_et_hint_txt"));
        mIvLeftBack = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_back_for_left"));
    }

    private void initEvent() {
        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
     /*
     * 重新发送验证码
     */
        mEtCheckCode.startTimer();
        // The resend uses mPhoneOrAccount, not any input field, so it always targets the number
        // passed in.
        mEtCheckCode.setOnSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneRegisterInputPasswordPresenter.personSendSmsCode(mPhoneOrAccount);
        }
        });

        mBtnPhoneRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the code and password at click time and hands them to the presenter with
                // the stored number, with no local checks.
                mPhoneRegisterInputPasswordPresenter.personPhoneRegister(mPhoneOrAccount,mEtCheckCode.getEditTextTxt(),mEtPassword.getEditTextTxt());
            }
        });
    }

    @Override
    public void sendedSmsCodeSuccess(String mPhoneOrAccount,String phoneMask) {
        // Restarts the resend countdown after each successful send; the masked number passed in is
        // not used here.
        mEtCheckCode.startTimer();
    }

    @Override
    public void showPictureVerificationView() {
        Intent intent = new Intent(this, GyPictureVerificationActivity.class);
        // Same request code 1 as the binding screen; only the result code is checked on return.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picture-verification result is handled, and any other result is ignored; data is
        // read without a null check, so this branch relies on the result intent set by the
        // verification screen.
        if (GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode) {
            String cookie = data.getStringExtra("cookie");
            String code = data.getStringExtra("code");
            mPhoneRegisterInputPasswordPresenter.personSendSmsNumber(mPhoneOrAccount,cookie,code);
        }

    }
}
