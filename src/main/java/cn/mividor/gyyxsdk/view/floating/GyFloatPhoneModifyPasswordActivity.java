/*
 * Lets the user reset the account password with an SMS code sent to the bound phone, with a link
 * to the old-password form. The presenter is built before the views are looked up, because the
 * prompt text embeds the masked phone number it returns. initEvent asks the presenter to set the
 * title, and the presenter may call back showTitleText, which uses the toolbar stored by
 * initTitle, so initTitle must run first. Sending a code can lead to a picture check, whose result
 * is forwarded to the presenter to retry the send. The confirm button hands the code and the new
 * password to the presenter.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mividor.gyyxsdk.presenter.floating.GyFloatPhoneModifyPasswordPresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.activity.GyPictureVerificationActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatPhoneModifyPasswordView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;
import cn.mividor.gyyxsdk.view.widget.GyPasswordEditText;
import cn.mividor.gyyxsdk.view.widget.TimeButton;

public class GyFloatPhoneModifyPasswordActivity extends GyBaseActivity implements IFloatPhoneModifyPasswordView{
    private EditText etVerCode;
    private GyPasswordEditText etNewPassword;
    private TimeButton btnVercode;
    private Button btnConfirm;
    private GyFloatPhoneModifyPasswordPresenter phoneModifyPasswordPresenter;
    private TextView tvOldModify;
    /**
     * Kept as a field, unlike the toolbars on the other floating screens, because showTitleText
     * may replace the title after initTitle has set it.
     */
    private FloatCustToolbar floatTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GameParamManager.isScreenOrientation()){
            setContentView(RHelper.getLayoutResIDByName(GyFloatPhoneModifyPasswordActivity.this, "flypig_activity_float_phone_modify_password"));
        }else{
            setContentView(RHelper.getLayoutResIDByName(GyFloatPhoneModifyPasswordActivity.this, "flypig_activity_float_protrait_phone_modify_password"));
        }
        
        // It must precede initView, which calls programMaskPhoneNumber while building the prompt.
        phoneModifyPasswordPresenter = new GyFloatPhoneModifyPasswordPresenter(GyFloatPhoneModifyPasswordActivity.this,this);
        
        initView();
        initTitle();
        // Must follow initTitle, because programSetTitleText can lead to showTitleText writing to
        // floatTitleBar, which would still be null otherwise.
        initEvent();
        
        
    }
    private void initTitle(){
        floatTitleBar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(GyFloatPhoneModifyPasswordActivity.this,"float_modify_password_toolbar"));
        floatTitleBar .setTitleText(RHelper.getStringResNameByName(this,"gy_modify_password_title_text"));
        floatTitleBar .setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View v) {
                viewFinish();
            }
        });
    }
    private void initView() {
        etVerCode = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_modify_password_vercode"));
        etNewPassword = (GyPasswordEditText) findViewById(RHelper.getIdResIDByName(this, "et_new_password"));
        TextView tvPhoneNumber = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_modify_pasword_prompt"));
        btnVercode = (TimeButton) findViewById(RHelper.getIdResIDByName(this, "btn_modify_password"));
        btnConfirm = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_confirm"));
        // The prompt is the before-string, then the masked number, then the after-string, joined
        // as plain text.
        tvPhoneNumber.setText(GyFloatPhoneModifyPasswordActivity.this.getText(RHelper.getStringResIDByName(this,"gy_prompt_before")) + phoneModifyPasswordPresenter.programMaskPhoneNumber() + GyFloatPhoneModifyPasswordActivity.this.getText(RHelper.getStringResIDByName(this,"gy_prompt_after")));
        tvOldModify = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_old_password_modify"));
       
    }

    private void initEvent() {
        phoneModifyPasswordPresenter.programSetTitleText();
        etNewPassword.setLeftImgHint();
        btnVercode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneModifyPasswordPresenter.personSendSmsCode(etVerCode.getText().toString());
			}
		});
        
        //确认修改按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new password is taken through the widget's getEditTextTxt rather than
				// getText.
				phoneModifyPasswordPresenter.personPhoneModifyPassword(etVerCode.getText().toString(),
						etNewPassword.getEditTextTxt());
			}
		});
        
        //旧密码修改
        tvOldModify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GyFloatPhoneModifyPasswordActivity.this,GyFloatAccountModifyPasswordActivity.class);
				// This activity finishes right after the launch, so the request code 0 result is
				// never handled here, and the old-password screen takes its place.
				startActivityForResult(intent, 0);
				finish();
			}
		});
    }

	@Override
	public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
		// The two arguments are not used here; a successful send only starts the button's
		// countdown.
		btnVercode.startTimer();
	}

	@Override
	public void showPictureVerificationView() {
		Intent intent = new Intent(GyFloatPhoneModifyPasswordActivity.this,GyPictureVerificationActivity.class);
		// Request code 1 is not checked on return; only the result code decides.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 11 is acted on. The "code" extra is forwarded along with the cookie.
		if(GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode){
			String cookie = data.getStringExtra("cookie");
			String code = data.getStringExtra("code");
			
			phoneModifyPasswordPresenter.personSendSmsNumber(etVerCode.getText().toString(),cookie,code);
		}
	}

	@Override
	public void showTitleText() {
		// Overrides the title that initTitle set, when the presenter asks for it.
		floatTitleBar .setTitleText(RHelper.getStringResNameByName(this,"gy_set_password_title_text"));
		
	}

}
