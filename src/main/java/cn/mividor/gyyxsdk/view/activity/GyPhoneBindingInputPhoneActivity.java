/*
 * Collects a phone number for account binding and drives the SMS-code step through
 * GyPhoneBindingInputPhonePresenter, with this activity as its view. The bind button asks the
 * presenter to send a code. The view callbacks sendedSmsCodeSuccess and
 * showPictureVerificationView then move on to GyPhoneBindingInputPasswordActivity or to
 * GyPictureVerificationActivity. Results from those screens come back to onActivityResult, which
 * resends the code with a picture answer, closes on result 10000, or passes the rest to the
 * presenter. Skipping, the back arrow and the back key all end in turnRealNameCheck, which reports
 * the outcome using the two intent flags read in onCreate.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.account.GyPhoneBindingInputPhonePresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneBindingInputPhoneView;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;

public class GyPhoneBindingInputPhoneActivity extends GyBaseActivity implements IPhoneBindingInputPhoneView {

    Button mBtnPhoneBinding;

    GyAccountEditText mEtAccount;

    TextView mTvNoBinding;

    ImageView mIvLeftBack;

    GyPhoneBindingInputPhonePresenter mPhoneBindingInputPhonePresenter;

    /**
     * 调用时传递进来的参数，判断是否打开账号实名验证的流转用
     */
    String mRequestType;

    /**
     * 用来标记flypig和手机游客的渠道标志
     */
    String mLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isScreenOrientation picks between two layouts, with the else branch being the portrait
        // one; both must define every id that initView looks up.
        if(GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_phone_binding_input_phone"));
        }else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_protrait_activity_phone_binding_input_phone"));
        }
        mPhoneBindingInputPhonePresenter = new GyPhoneBindingInputPhonePresenter(this, this);
        //打点打开绑定手机
        mPhoneBindingInputPhonePresenter.sendPoint(StatisticsModel.PointType.OPEN_BIND_PHONE);
        initView();
        initEvent();
        // The flags are read after the listeners are attached, but clicks are only delivered after
        // onCreate returns, so they are set before any handler runs; either extra may be absent
        // and stay null.
        Intent intent = getIntent();
        mRequestType = intent.getStringExtra("real_name_turn_flag");
        mLoginType = intent.getStringExtra("binding_phone_type_flag");
    }

    private void initView() {
        mBtnPhoneBinding = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_phone_binding"));
        mEtAccount = (GyAccountEditText) findViewById(RHelper.getIdResIDByName(this, "et_account"));
        mEtAccount.setEditHint(RHelper.getStringResNameByName(this, "gy_phone_login_et_hint_txt"));
        mTvNoBinding = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_no_binding"));
        mIvLeftBack = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_back_for_left"));
        setTitleBar(RHelper.getStringResNameByName(this, "gy_phone_binding_title_txt"));
    }

    private void initEvent() {
        mBtnPhoneBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check is made here: the raw field text goes straight to the presenter.
                mPhoneBindingInputPhonePresenter.personSendSmsCode(mEtAccount.getEditTextTxt());
            }
        });

        mTvNoBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnRealNameCheck();
            }
        });

        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnRealNameCheck();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A back press with no key repeat reports through turnRealNameCheck once; the event
            // still goes to super, so the default back handling runs as well.
            turnRealNameCheck();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void sendedSmsCodeSuccess(String mPhoneOrAccount, String phoneMask) {
        // Carries the account and masked number into the password step along with mRequestType, so
        // the real-name flag follows the flow; request code 0 brings its result back to
        // onActivityResult.
        Intent intent = new Intent(this, GyPhoneBindingInputPasswordActivity.class);
        intent.putExtra("phoneOrAccount", mPhoneOrAccount);
        intent.putExtra("phoneMask", phoneMask);
        intent.putExtra("real_name_turn_flag", mRequestType);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picture-verification result carries the cookie and the typed code, and with them the
        // SMS request is retried for the number still in the field.
        if (GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode) {
            String cookie = data.getStringExtra("cookie");
            String code = data.getStringExtra("code");
            mPhoneBindingInputPhonePresenter.personSendSmsNumber(mEtAccount.getEditTextTxt(), cookie, code);
        }
        // The two checks are independent: result code 10000 closes this screen, and any other
        // result, a picture-verification one included, goes on to programActivityResult unless its
        // request code equals BINDING_PHONE_TURN_REALNAME_FLAG.
        if (10000 == resultCode) {
            viewFinish();
        } else if (GyConstants.BINDING_PHONE_TURN_REALNAME_FLAG != requestCode) {
            mPhoneBindingInputPhonePresenter.programActivityResult(requestCode, resultCode, data, mRequestType);
        }
    }

    @Override
    public void showPictureVerificationView() {
        Intent intent = new Intent(this, GyPictureVerificationActivity.class);
        // Request code 1 here, but on return the result is matched by its result code in
        // onActivityResult, not by this number.
        startActivityForResult(intent, 1);
    }

    private void turnRealNameCheck() {
        // Any login type other than "visitor", null included, is reported as "feizhu" and this
        // screen finishes; a visitor passes its own type, and the activity is not finished here.
        if(!"visitor".equals(mLoginType)){
            mPhoneBindingInputPhonePresenter.programCallBackSuccess("feizhu",mRequestType);
            finish();
        }else{
            mPhoneBindingInputPhonePresenter.programCallBackSuccess(mLoginType,mRequestType);
        }
    }
}
