/*
 * Second step of password recovery, where the user enters an account, an SMS code and a new
 * password and accepts the user protocol. The send control on the code field asks the presenter
 * for a code, and on success the field starts its countdown. The presenter may instead request a
 * picture check, whose returned cookie and code are passed back to resend the SMS. The update
 * button hands all three texts and the agreement flag to the presenter, and the protocol checkbox
 * only tracks that flag and restyles the button.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.gyyxsdk.presenter.account.GyFindPasswordInputNewPasswordPresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IFindPasswordNewPasswordView;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;
import cn.mividor.gyyxsdk.view.widget.GyCheckSmsCodeEditText;
import cn.mividor.gyyxsdk.view.widget.GyCommonUserProtocolLayout;
import cn.mividor.gyyxsdk.view.widget.GyPasswordEditText;

/**
 * 忘记密码 - 输入-新密码 页面
 */
public class GyFindPasswordNewPasswordActivity extends GyBaseActivity implements IFindPasswordNewPasswordView {
    //GyActivityView
    GyAccountEditText mEtAccount;
    Button mBtnUpdatePassword;
    GyCheckSmsCodeEditText mEtCheckCode;
    GyPasswordEditText mEtPassword;
    ImageView mIvLeftBack;
    TextView mTvWarningSmsCode;
    GyCommonUserProtocolLayout mCommonUserProtocolLayout;
    //GyPresenter
    GyFindPasswordInputNewPasswordPresenter mFindPasswordInputNewPasswordPresenter;
    //已勾选用户协议
    boolean mIsAgreeContentIsChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // True selects the first layout and false the portrait-named one, and both must define
        // every view id that initView looks up.
        if(GameParamManager.isScreenOrientation())
        {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_find_password_input_password"));
        }
        else
        {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_find_password_input_password"));
        }


        // The presenter is built after setContentView and before initEvent, because the listeners
        // call into it.
        mFindPasswordInputNewPasswordPresenter = new GyFindPasswordInputNewPasswordPresenter(this, this);
        initView();
        initEvent();
    }

    private void initView() {
        // The account field starts empty on this screen, so its text is whatever the user types
        // now.
        mEtAccount = (GyAccountEditText) findViewById(RHelper.getIdResIDByName(GyFindPasswordNewPasswordActivity.this, "et_account"));
        mEtAccount.setEditHint(RHelper.getStringResNameByName(this, "gy_account_phone_login_et_hint_txt"));
        mBtnUpdatePassword = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_update_password"));
        mEtCheckCode = (GyCheckSmsCodeEditText) findViewById(RHelper.getIdResIDByName(this, "et_check_code"));
        mEtCheckCode.setEditHint(RHelper.getStringResNameByName(this, "gy_sms_code_et_hint_txt"));
        mEtPassword = (GyPasswordEditText) findViewById(RHelper.getIdResIDByName(this, "et_new_password"));
        mEtPassword.setEditHint(RHelper.getStringResNameByName(this, "gy_password_login_et_hint_txt"));
        mIvLeftBack = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_back_for_left"));
        mCommonUserProtocolLayout = (GyCommonUserProtocolLayout) findViewById(RHelper.getIdResIDByName(this, "gy_common_user_protocol_layout"));
        setTitleBar(RHelper.getStringResNameByName(this, "gy_forget_password_title_txt"));
    }



    private void initEvent() {


        //左上角返回按钮
        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //点击button Event
        mEtCheckCode.setOnSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is sent; the presenter decides whether a picture check is
                // needed before an SMS goes out.
                mFindPasswordInputNewPasswordPresenter.personSendSmsCode(mEtAccount.getEditTextTxt());
            }
        });

        //更新密码button
        mBtnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement flag is passed even when false, so it is the presenter, not the
                // button, that blocks an update without consent; the button stays clickable either
                // way.
                mFindPasswordInputNewPasswordPresenter.updatePassword( mEtAccount.getEditTextTxt(),mEtCheckCode.getEditTextTxt(), mEtPassword.getEditTextTxt(),mIsAgreeContentIsChecked);
            }
        });

        mCommonUserProtocolLayout.setOnCheckedChangeListener(new GyCommonUserProtocolLayout.OnCheckedChangeListener() {
            @Override
            public void onAgreeContentChecked(boolean isTrue) {
                // The flag starts false, so until the layout reports a check every update attempt
                // sends false.
                mIsAgreeContentIsChecked = isTrue;
                if(mIsAgreeContentIsChecked)
                {
                    // Only the background changes to show the enabled look; the click listener is
                    // unaffected.
                    mBtnUpdatePassword.setBackgroundResource(RHelper.getDrawableResIDByName(GyFindPasswordNewPasswordActivity.this,"flypig_btn_area_bg"));
                }
                else
                {
                    // The greyed background is cosmetic only.
                    mBtnUpdatePassword.setBackgroundResource(RHelper.getDrawableResIDByName(GyFindPasswordNewPasswordActivity.this,"flypig_btn_area_bg_unclick"));
                }
            }
        });
    }


    /**
     * 短信验证码发送成功，开始倒计时    -------mFindPasswordInputNewPasswordPresenter实现------
     * @param phoneOrAccount 手机号或账号
     * @param phoneMask 手机号掩码，密保手机号
     */
    @Override
    public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
        //在本页面，调用倒计时，提示用户已经发送成功
        mEtCheckCode.startTimer();
    }


    /**
     * 上一页返回
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        // Only the picture-verify result code is handled here, and other results are not passed on
        // to the presenter.
        super.onActivityResult(requestCode,resultCode,data);
        //跳出图片验证码页面
        if(GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode)
        {
            // This expects a non-null intent carrying the cookie and code extras from the picture
            // screen.
            String cookie = data.getStringExtra("cookie");
            String code = data.getStringExtra("code");
            // The resend uses the account currently in the field, together with the picture
            // check's cookie and code.
            mFindPasswordInputNewPasswordPresenter.personSendSmsNumber(mEtAccount.getEditTextTxt(), cookie, code);
        }
    }

    /**
     * 显示图片验证码页面  -------mFindPasswordInputNewPasswordPresenter实现------
     */
    @Override
    public void showPictureVerificationView() {
        Intent intent = new Intent(this, GyPictureVerificationActivity.class);
        // Request code 1 matches the first screen, while this activity only acts on the result
        // code.
        startActivityForResult(intent,1);
    }
}
