/*
 * Lets a visitor account be upgraded to a phone-bound account. The user enters a phone number, SMS
 * code and password, ticks the user protocol box, and confirms.
 * GyFloatVisitorPositivePhonePresenter is asked to send SMS codes, check the input and submit the
 * upgrade, and it reports back through the IFloatVisitorsPositivePhoneView callbacks implemented
 * here. Confirm either submits directly or routes through GyIdentityCheckActivity, depending on
 * the code handed back through showIdentityCheckActivity. Results from the picture check (SMS
 * resend) and from the identity check come back in onActivityResult.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.gyyxsdk.presenter.floating.GyFloatVisitorPositivePhonePresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.activity.GyPictureVerificationActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatVisitorsPositivePhoneView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;
import cn.mividor.gyyxsdk.view.widget.GyCommonUserProtocolLayout;
import cn.mividor.gyyxsdk.view.widget.TimeButton;

public class GyFloatVisitorsPositivePhoneActivity extends GyBaseActivity implements IFloatVisitorsPositivePhoneView {

    private GyFloatVisitorPositivePhonePresenter presenter;
    private TimeButton btnVercode;
    private Button btnConfirm;
    private EditText etPositiveVerCode, etPositivePassword, etPositivePhoneNumber;
    private TextView tvAccountPositive;
    /**
     * Null until showIdentityCheckActivity runs. "2" sends later confirms straight to the identity
     * check and makes closing that check block the upgrade; "1" keeps this screen open after
     * launching it.
     */
    private String realNameCode;
    private String requestType;
    private String loginType;
    /**
     * Mirrors the protocol checkbox. It starts false and is passed to checkParameters on each
     * confirm, so the presenter sees whether the box is ticked.
     */
    private boolean mIsAgreeContentIsChecked= false;
    private GyCommonUserProtocolLayout mCommonUserProtocolLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result picks the layout whose name lacks "protrait". Both layouts must contain
        // the view ids looked up in initView.
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_visitors_positive_phone"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_protrait_visitors_positive_phone"));
        }
        // The presenter must exist before initView, which calls it. initView must run before
        // initEvents, which attaches listeners to the views it finds.
        presenter = new GyFloatVisitorPositivePhonePresenter(this, this);
        initView();
        initTitle();
        initEvents();
    }

    private void initTitle() {
        FloatCustToolbar toolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this, "float_visitors_positive_toolbar"));
        toolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View v) {
                viewFinish();
            }
        });
        toolbar.setTitleText(RHelper.getStringResNameByName(this, "gy_visitors_positive_title_text"));
    }

    private void initView() {
        etPositivePassword = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_positive_phone_password"));
        etPositivePhoneNumber = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_positive_phone_number"));
        etPositiveVerCode =  (EditText) findViewById(RHelper.getIdResIDByName(this, "et_visitors_positive_vercode"));
        btnVercode = (TimeButton) findViewById(RHelper.getIdResIDByName(this, "btn_visitors_positive"));
        btnConfirm = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_positive_phone_confirm"));
        tvAccountPositive = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_account_positive"));
        // Runs after tvAccountPositive is assigned, because setByAccountUpgradeVisible and
        // setByAccountUpgradeGone change that view's visibility.
        presenter.showByAccountUpgrade();
        mCommonUserProtocolLayout = findViewById(RHelper.getIdResIDByName(this, "gy_common_user_protocol_layout"));


    }

    private void initEvents() {
        btnVercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is typed, even an empty string. The countdown only starts when
                // sendedSmsCodeSuccess is called back.
                presenter.personSendSmsCode(etPositivePhoneNumber.getText().toString());

            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!presenter.checkParameters(etPositiveVerCode.getText().toString(),
                        etPositivePassword.getText().toString(), etPositivePhoneNumber.getText().toString(),mIsAgreeContentIsChecked)){
                    return;
                }
                // On the first confirm realNameCode is still null, so visitorRealNameCheck runs.
                // Once "2" has been saved, later confirms skip it and reopen the identity check
                // with the saved type, code and request type.
                if ("2".equals(realNameCode)) {
                    turnIdentityCheck(loginType, realNameCode, requestType);
                }else {
                    presenter.visitorRealNameCheck();
                }
            }
        });
        tvAccountPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes right away, so it does not stay to handle the
                // request-code-0 result; the account-based upgrade screen takes its place.
                startActivityForResult(new Intent(GyFloatVisitorsPositivePhoneActivity.this, GyFloatVisitorsPositiveAccountActivity.class), 0);
                finish();
            }
        });

        mCommonUserProtocolLayout.setOnCheckedChangeListener(new GyCommonUserProtocolLayout.OnCheckedChangeListener() {
            @Override
            public void onAgreeContentChecked(boolean isChecked) {
                mIsAgreeContentIsChecked = isChecked;
                // Only the background changes. The button stays clickable, and the flag above is
                // what reaches the validation.
                if (mIsAgreeContentIsChecked) {
                    //按钮可以使用
                    btnConfirm.setBackgroundResource(RHelper.getDrawableResIDByName(GyFloatVisitorsPositivePhoneActivity.this, "flypig_btn_area_bg"));

                } else {
                    //按钮不可用
                    btnConfirm.setBackgroundResource(RHelper.getDrawableResIDByName(GyFloatVisitorsPositivePhoneActivity.this, "flypig_btn_area_bg_unclick"));
                }
            }
        });
    }

    @Override
    public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
        // Both arguments are ignored; only the TimeButton countdown starts.
        btnVercode.startTimer();
    }

    @Override
    public void setByAccountUpgradeVisible() {
        tvAccountPositive.setVisibility(View.VISIBLE);
    }

    @Override
    public void setByAccountUpgradeGone() {
        tvAccountPositive.setVisibility(View.GONE);
    }

    @Override
    public void showPictureVerificationView() {
        // Started with request code 1, but its answer is matched in onActivityResult by result
        // code alone.
        startActivityForResult(new Intent(this, GyPictureVerificationActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture check returns a cookie and code, which are sent with the current phone
        // number to request the SMS code again.
        if (GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode) {
            String cookie = data.getStringExtra("cookie");
            String code = data.getStringExtra("code");
            presenter.personSendSmsNumber(etPositivePhoneNumber.getText().toString(), cookie, code);
        }

        // Request code 100 is the identity check started by turnIdentityCheck. With realNameCode
        // "1" (any value other than "2"), a close result submits the upgrade. With "2", closing
        // only shows a toast saying the upgrade needs real-name verification, and success finishes
        // this screen.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            boolean isRealnameClose = data.getBooleanExtra("close_realname",false);
            boolean isRealnameSuccess = data.getBooleanExtra("success_realname", false);
            if (isRealnameClose && !"2".equals(realNameCode)) {
                //表示实名认证页面关闭，并且此过程不需要实名
                presenter.personVisitorsPositivePhone(etPositiveVerCode.getText().toString(),
                        etPositivePassword.getText().toString(), etPositivePhoneNumber.getText().toString());
            }else if (isRealnameClose && "2".equals(realNameCode)) {
                Toast.makeText(this,"账号升级需要实名认证",Toast.LENGTH_SHORT).show();

            }else if (isRealnameSuccess && "2".equals(realNameCode)){
                //表示实名认证成功，并且此过程需要实名
                finish();
            }
        }
    }

    @Override
    public void showIdentityCheckActivity(String loginType, String realNameCode, String requestType) {
        this.loginType = loginType;
        this.realNameCode = realNameCode;
        this.requestType = requestType;
        turnIdentityCheck(loginType, realNameCode, requestType);
    }

    /**
     * Packs the typed phone, SMS code and password, the upgrade flag, and the type, code and
     * request type into the identity check intent. For requestType "pay", the rechargeInfo bundle
     * this screen was started with is passed on.
     */
    private void turnIdentityCheck(String loginType, String realNameCode, String requestType) {
        Intent intent = new Intent(GyFloatVisitorsPositivePhoneActivity.this, GyIdentityCheckActivity.class);
        intent.putExtra("checkRealNameType", loginType);
        intent.putExtra("checkRealNameCode", realNameCode);
        intent.putExtra("requestType", requestType);
        intent.putExtra("visitor_upgrade_phone", etPositivePhoneNumber.getText().toString());
        intent.putExtra("visitor_upgrade_smscode", etPositiveVerCode.getText().toString());
        intent.putExtra("visitor_upgrade_flag", "visitor_upgrade_phone_type");
        intent.putExtra("visitor_upgrade_password", etPositivePassword.getText().toString());
        if ("pay".equals(requestType)) {
            intent.putExtra("rechargeInfo", getIntent().getBundleExtra("rechargeInfo"));
        }
        startActivityForResult(intent, 100);
        // For any code other than "1" or "2", this screen closes through viewFinish right after
        // launching the check. Example: "0" closes it, while "1" or "2" leaves it open.
        if (!"2".equals(realNameCode) && !"1".equals(realNameCode)) {
            //表示回调中不存在2或者1，则回到拉起SDK界面
            viewFinish();
        }
    }

    @Override
    public void unOpenRealName() {
        presenter.personVisitorsPositivePhone(etPositiveVerCode.getText().toString(),
                etPositivePassword.getText().toString(), etPositivePhoneNumber.getText().toString());
    }
}
