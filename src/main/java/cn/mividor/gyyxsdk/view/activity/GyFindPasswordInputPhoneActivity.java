/*
 * First step of password recovery, where the user enters a phone number or account and taps next
 * to ask the presenter to send an SMS code. The presenter answers either through
 * sendedSmsCodeSuccess, which opens the new-password screen with the account and masked phone, or
 * through showPictureVerificationView, which opens the picture check for a result. When that check
 * returns the picture-verify result code, its cookie and code are sent back to the presenter with
 * the same account to retry the SMS. Every activity result is also handed to the presenter first.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.mividor.gyyxsdk.presenter.account.GyFindPasswordInputPhonePresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IFindPasswordInputPhoneView;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;

/**
 * 忘记密码 - 输入手机号页面
 */
public class GyFindPasswordInputPhoneActivity extends GyBaseActivity implements IFindPasswordInputPhoneView{
    //GyModeView
    Button mBtnForgetPasswordNext;
    GyAccountEditText mEtAccount;
    ImageView mIvLeftBack;

    //GyPresenter
    GyFindPasswordInputPhonePresenter mFindPasswordInputPhonePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById below resolves ids from
        // it.
        setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_find_password_input_phone"));
        // The presenter is created before initEvent so that the click listeners never see it as
        // null.
        mFindPasswordInputPhonePresenter = new GyFindPasswordInputPhonePresenter(this, this);

        initView();
        initEvent();
    }

    private void initView() {
        // In this layout the next button carries the id btn_account_login.
        mBtnForgetPasswordNext = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_account_login"));
        mEtAccount = (GyAccountEditText) findViewById(RHelper.getIdResIDByName(this, "et_account"));
        mEtAccount.setEditHint(RHelper.getStringResNameByName(this, "gy_account_phone_login_et_hint_txt"));
        mIvLeftBack = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_back_for_left"));

        setTitleBar(RHelper.getStringResNameByName(this, "gy_forget_password_title_txt"));
    }

    private void initEvent() {

        // The account text is read at click time, so edits made after the page opens are used.
        mBtnForgetPasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机号后续，调用发送短信验证码
                mFindPasswordInputPhonePresenter.personSendSmsCode(mEtAccount.getEditTextTxt());
            }
        });

        //左上角返回按钮
        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 重置密码短信已发送成功，跳下一个页面      -------mFindPasswordInputPhonePresenter实现------
     * @param phoneOrAccount 手机号或账号
     * @param phoneMask 手机号掩码，密保手机号
     */
    @Override
    public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
        //带手机号，进入新的验证密码的Activity页面
        Intent intent = new Intent(this, GyFindPasswordNewPasswordActivity.class);
        intent.putExtra("phoneOrAccount", phoneOrAccount);
        intent.putExtra("phoneMask", phoneMask);
        // Request code 0 marks the new-password screen and 1 marks the picture check, and the
        // presenter receives both through programActivityResult.
        startActivityForResult(intent,0);
    }

    /**
     * 按下手机或系统返回键时，关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 makes a held back key finish the screen only once.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示图片验证码页面  -------mFindPasswordInputPhonePresenter实现------
     */
    @Override
    public void showPictureVerificationView() {
        Intent intent = new Intent(this, GyPictureVerificationActivity.class);
        startActivityForResult(intent,1);
    }
    /**
     * 上一页返回
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The presenter sees every result, including returns from the new-password screen, before
        // the picture-check case below is handled.
        mFindPasswordInputPhonePresenter.programActivityResult(requestCode,resultCode,data);
        //跳出图片验证码页面
        if(GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode)
        {
            // This branch expects the picture screen to return a non-null intent carrying the
            // cookie and code extras; a null intent with this result code would throw here.
            String cookie = data.getStringExtra("cookie");
            String code = data.getStringExtra("code");
            // The account is read again from the field, so the retry uses the current text and not
            // what was entered before the picture check.
            mFindPasswordInputPhonePresenter.personSendSmsNumber(mEtAccount.getEditTextTxt(), cookie, code);
        }
    }
}
