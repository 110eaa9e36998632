/*
 * Upgrades a visitor account to a regular one with a chosen account name and password, or sends
 * the user to the phone-based upgrade instead. Confirm first asks the presenter to check the
 * inputs and the protocol checkbox. Then either the stored real-name code "2" leads straight to
 * the identity check, or the presenter is asked to run the real-name check. The presenter answers
 * through showIdentityCheckActivity, which stores loginType, realNameCode and requestType and
 * opens the identity check with request 100, or through unOpenRealName, which upgrades at once.
 * The identity check's result decides whether to upgrade, show a toast or close. The hardware back
 * key is swallowed.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.gyyxsdk.presenter.floating.GyFloatVisitorPositiveAccountPresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatVisitorsPositiveAccountView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;
import cn.mividor.gyyxsdk.view.widget.GyCommonUserProtocolLayout;

/**
 * 游客转正账号界面
 *
 */
public class GyFloatVisitorsPositiveAccountActivity extends GyBaseActivity implements IFloatVisitorsPositiveAccountView{
    private EditText etPositiveAccount;
    private EditText etPositivePassword;
    private TextView tvBindPhonePositive;
    private Button btnPositiveConfirm;
    private GyCommonUserProtocolLayout mCommonUserProtocolLayout;
    private GyFloatVisitorPositiveAccountPresenter presenter;
    /**
     * Starts false, so until the protocol box is ticked, checkParameters is handed false.
     */
    private boolean mIsAgreeContentIsChecked = false;
    /**
     * Null until showIdentityCheckActivity stores it; confirm and onActivityResult branch on
     * whether it equals "2".
     */
    private String realNameCode;
    private String loginType;
    private String requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_visitors_positive_account"));
        }else{
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_protrait_visitors_positive_account"));
        }
        presenter = new GyFloatVisitorPositiveAccountPresenter(this,this);
        
        initView();
        initTitle();
        initEvent();

    }
    private void initTitle(){
        FloatCustToolbar toolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this,"float_visitors_positive_toolbar"));
        toolbar.setTitleText(RHelper.getStringResNameByName(this,"gy_visitors_positive_title_text"));
        toolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View v) {
                viewFinish();
            }
        });
    }
    private void initView() {
        etPositiveAccount = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_visitors_positive_account"));
        etPositivePassword = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_visitors_positive_password"));
        tvBindPhonePositive = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_bind_phone_modify_positive"));
        btnPositiveConfirm = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_float_positive_confirm"));
        mCommonUserProtocolLayout = (GyCommonUserProtocolLayout) findViewById(RHelper.getIdResIDByName(this,
        		"gy_common_user_protocol_layout"));
        
        // Called only after tvBindPhonePositive is assigned, since the show and hide callbacks may
        // write to that view.
        presenter.programAccountOrPhonePositive();
    }

    private void initEvent() {
    	//我要转正
    	btnPositiveConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the check fails, nothing else happens on this tap.
				if (!presenter.checkParameters(etPositiveAccount.getText().toString(), etPositivePassword.getText().toString(),
						mIsAgreeContentIsChecked)) {
                    return;
                }

                // On the first tap realNameCode is null, so the presenter's check runs. After that
                // check has stored "2", later taps reopen the identity check with the stored
                // values and skip the presenter.
                if ("2".equals(realNameCode)) {
                    turnIdentityCheck(loginType, realNameCode,requestType);
                } else {
                    presenter.visitorRealNameCheck();
                }
			}
		});
    	//去绑定手机升级
    	tvBindPhonePositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startToFloatVisitorsPositiveAccountActivity();
			}
		});

        mCommonUserProtocolLayout.setOnCheckedChangeListener(new GyCommonUserProtocolLayout.OnCheckedChangeListener() {
            @Override
            public void onAgreeContentChecked(boolean isChecked) {
                // Unticking only changes the button's background; the button stays clickable, and
                // the flag takes effect through checkParameters.
                mIsAgreeContentIsChecked = isChecked;
                if (mIsAgreeContentIsChecked) {
                    btnPositiveConfirm.setBackgroundResource(RHelper.getDrawableResIDByName(GyFloatVisitorsPositiveAccountActivity.this,
                            "flypig_btn_area_bg"));
                } else {
                    btnPositiveConfirm.setBackgroundResource(RHelper.getDrawableResIDByName(GyFloatVisitorsPositiveAccountActivity.this,
                            "flypig_btn_area_bg_unclick"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the launch in turnIdentityCheck; any other result, or a null
        // data intent, is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            if(data != null){
                // A missing extra reads as false, so neither branch fires.
                boolean overBack = data.getBooleanExtra("close_realname",false);
                boolean isUpdate = data.getBooleanExtra("success_realname",false);
                // close_realname is checked first. So close with code "1" upgrades, close with
                // code "2" shows a toast, and success with code "2" finishes. If both flags are
                // true with code "2", the toast wins.
                if(overBack && !"2".equals(realNameCode)){
                    presenter.personVisitorsPositiveAccount(etPositiveAccount.getText().toString(),
                            etPositivePassword.getText().toString());
                }else if(overBack && "2".equals(realNameCode)){
                    // Tells the user that an account upgrade needs real-name verification, and
                    // leaves the screen open.
                    Toast.makeText(GyFloatVisitorsPositiveAccountActivity.this,"账号升级需要实名认证",Toast.LENGTH_SHORT).show();
                }else if(isUpdate && "2".equals(realNameCode)){
                    finish();
                }
            }
        }
    }

    @Override
    public void showAccountUpgradeByPhoneVisible() {
        tvBindPhonePositive.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAccountUpgradeByPhoneGone() {
        tvBindPhonePositive.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen can only be left through the
        // toolbar, a finish path or the phone upgrade link.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showIdentityCheckActivity(String loginType, String realNameCode ,String requestType) {
        // Stored so that a later confirm tap, and onActivityResult, can test the same
        // realNameCode.
        this.loginType = loginType;
        this.realNameCode = realNameCode;
        this.requestType = requestType;
        turnIdentityCheck(loginType, realNameCode,requestType);
    }

    private void turnIdentityCheck(String loginType, String realNameCode ,String requestType){
        Intent intent = new Intent(this, GyIdentityCheckActivity.class);
        intent.putExtra("checkRealNameType", loginType);
        intent.putExtra("checkRealNameCode", realNameCode);
        intent.putExtra("requestType", requestType);

        // The typed account and password travel in the extras, together with the flag string, so
        // the identity check screen gets the credentials to upgrade with.
        intent.putExtra("visitor_upgrade_account", etPositiveAccount.getText().toString());
        intent.putExtra("visitor_upgrade_flag", "visitor_upgrade_account_type");
        intent.putExtra("visitor_upgrade_password",etPositivePassword.getText().toString());
        // The rechargeInfo bundle from this activity's own intent is forwarded only for the "pay"
        // request type.
        if("pay".equals(requestType)){
            intent.putExtra("rechargeInfo", getIntent().getBundleExtra("rechargeInfo"));
        }
        startActivityForResult(intent, 100);
        // For any code other than "1" or "2", including null, viewFinish is called right after the
        // launch. With "1" or "2", the screen is left in place to handle the result with request
        // 100.
        if (!"2".equals(realNameCode)
                && !"1".equals(realNameCode)) {
            viewFinish();
        }
    }
    
    private void startToFloatVisitorsPositiveAccountActivity() {
        Intent intent = new Intent(GyFloatVisitorsPositiveAccountActivity.this, GyFloatVisitorsPositivePhoneActivity.class);
        // This screen finishes as soon as the phone upgrade screen is started, so the two do not
        // stack.
        startActivity(intent);
        finish();
    }

	/**
	 * The account and password are read from the fields when this callback arrives, not when
	 * confirm was tapped.
	 */
	@Override
	public void unOpenRealName() {
		// 未开通实名，不需要跳转实名直接走转正!
		presenter.personVisitorsPositiveAccount(etPositiveAccount.getText().toString(),
				etPositivePassword.getText().toString());
	}


}
