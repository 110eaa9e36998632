/*
 * Shows a phone-binding form, choosing its layout by screen orientation, and passes each user
 * action to a presenter built with this activity as its view. The timer button asks the presenter
 * to send an SMS code to the typed number. The view callbacks then either start the resend
 * countdown or open a picture check. That check's result comes back through onActivityResult and
 * is handed to the presenter together with the number, to retry the send. The bind button passes
 * no arguments, while getPhoneNumber and getVerCode expose the two fields' current text through
 * the view interface.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.floating.GyFloatBindPhonePresenter;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.activity.GyPictureVerificationActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatBindPhoneView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;
import cn.mividor.gyyxsdk.view.widget.TimeButton;

/**
 * 绑定手机界面
 *
 */
public class GyFloatBindPhoneActivity extends GyBaseActivity implements IFloatBindPhoneView {
	private EditText etBindPhoneVerCode;
	private EditText etBindPhoneNumber;
	private TimeButton tbBindVercode;
	private Button btnBindPhone;
	private TextView tvModifyPaswordPrompt;
	private GyFloatBindPhonePresenter bindPhonePresenter;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("iscreenorientation  : " + GameParamManager.isScreenOrientation());
        // Both layouts must define every view id looked up in initView and initTitle, because the
        // lookups are cast and used without null checks.
        if (GameParamManager.isScreenOrientation()){
            setContentView(RHelper.getLayoutResIDByName(GyFloatBindPhoneActivity.this, "flypig_activity_float_bind_phone"));
        }else{
            setContentView(RHelper.getLayoutResIDByName(GyFloatBindPhoneActivity.this, "flypig_activity_float_protrait_bind_phone"));
        }

        // The presenter must exist before initEvent runs, since initEvent uses it at once to send
        // a statistics point and inside the click listeners.
        bindPhonePresenter = new GyFloatBindPhonePresenter(this,GyFloatBindPhoneActivity.this);

        // initView has to run before initEvent, because the listeners are attached to the fields
        // it fills.
        initView();
        initTitle();
        initEvent();
    }
    private void initTitle(){
        FloatCustToolbar toolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this,"float_bindphone_toolbar"));
        toolbar.setTitleText(RHelper.getStringResNameByName(this,"gy_bindphone_float_title_text"));
        toolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View v) {
                viewFinish();
            }
        });
    }
	private void initView() {
		etBindPhoneVerCode = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_bind_phone_vercode"));
		etBindPhoneNumber = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_bind_phoneNumber"));
		tbBindVercode = (TimeButton) findViewById(RHelper.getIdResIDByName(this, "tb_float_bindphone"));
		btnBindPhone = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_float_bindphone"));
		tvModifyPaswordPrompt = (TextView)findViewById(RHelper.getIdResIDByName(this,"tv_modify_pasword_title"));
	}

	private void initEvent() {
		// This point is sent on every creation of the screen, including a re-creation.
		bindPhonePresenter.sendPoint(StatisticsModel.PointType.OPEN_BIND_PHONE);
		// When the extra is missing, the value is null and the check below is false, so the prompt
		// keeps whatever visibility the layout gives it.
		String modifyCode = getIntent().getStringExtra("gameCenterToModifyPasswordCode");
		if("account".equals(modifyCode)){
			tvModifyPaswordPrompt.setVisibility(View.VISIBLE);
			tvModifyPaswordPrompt.setText(GyFloatBindPhoneActivity.this.getText(RHelper.getStringResIDByName(this,"gy_float_modify_phone_prompt_tv_txt")));
		}
		
		tbBindVercode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read at tap time, so an empty field is passed on as an empty
				// string.
				bindPhonePresenter.personSendSmsCode(etBindPhoneNumber.getText().toString());
			}
		});
		
		btnBindPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindPhonePresenter.personBindPhoneNumber();
			}
		});
	}
	
	/**
	 * The number and phone mask passed in are not kept here. Success only starts the resend
	 * countdown.
	 */
	@Override
	public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
		tbBindVercode.startTimer();
	}
	
	@Override
	public String getPhoneNumber() {
		
		return etBindPhoneNumber.getText().toString();
	}

	@Override
	public String getVerCode() {
		
		return etBindPhoneVerCode.getText().toString();
	}

	@Override
	public void startToPhoneCenter() {
	}
	
	@Override
	public void showPictureVerificationView() {
		Intent intent = new Intent(GyFloatBindPhoneActivity.this,GyPictureVerificationActivity.class);
		// Request code 1 is not checked on return; onActivityResult branches only on the result
		// code.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 11 is acted on. The "code" extra is passed on together with the cookie
		// and the number as typed.
		if(GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode){
			String cookie = data.getStringExtra("cookie");
			String code = data.getStringExtra("code");
			
			// The number is read again from the field when the result arrives, so an edit made
			// while the picture check was open is what gets sent.
			bindPhonePresenter.personSendSmsNumber(etBindPhoneNumber.getText().toString(),cookie,code);
		}
	}
}
