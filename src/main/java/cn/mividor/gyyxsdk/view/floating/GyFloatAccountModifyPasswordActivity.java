/*
 * The password-change screen of the floating menu for account logins, a view driven by
 * GyFloatAccountModifyPasswordPresenter. During creation, the presenter decides through
 * showTextVisibility or showTextGone whether the link to change the password by phone is shown.
 * Confirm hands the old and new passwords to the presenter exactly as typed. The link opens the
 * phone-based password screen and closes this one.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mividor.gyyxsdk.presenter.floating.GyFloatAccountModifyPasswordPresenter;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatAccountModifyPasswordView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;

public class GyFloatAccountModifyPasswordActivity extends GyBaseActivity implements IFloatAccountModifyPasswordView {
    private EditText etOldPassword;
    private EditText etNewPassword;
    private TextView tvBindPhoneModify;
    private Button btnModifyConfirm;
    private GyFloatAccountModifyPasswordPresenter accountModifyPasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layout variants need the same view ids, because initView looks them up
        // unconditionally.
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_account_modify_password"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_float_protrait_account_modify_password"));
        }
        // The presenter must be created before initView, which calls it.
        accountModifyPasswordPresenter = new GyFloatAccountModifyPasswordPresenter(this, this);
        initView();
        initTittle();
        initEvent();
    }

    private void initTittle() {
        FloatCustToolbar floatCustToolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this, "float_modify_password_toolbar"));
        floatCustToolbar.setTitleText(RHelper.getStringResNameByName(this, "gy_modify_password_title_text"));
        floatCustToolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View view) {
                GyFloatAccountModifyPasswordActivity.this.viewFinish();
            }
        });
    }

    private void initView() {
        etOldPassword = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_old_password"));
        etNewPassword = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_new_passwrod"));
        // This field must be assigned before the presenter call at the end of initView, because
        // showTextVisibility and showTextGone both use it.
        tvBindPhoneModify = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_bind_phone_modify"));
        btnModifyConfirm = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_float_modify_confirm"));
        //判断控件是否显示文本绑定手机修改密码
        accountModifyPasswordPresenter.programAccountOrPhoneLogin();
    }

    private void initEvent() {
        btnModifyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are passed without trimming or empty checks; any validation is left to
                // the presenter.
                accountModifyPasswordPresenter.personAccountModifyPassword(etOldPassword.getText().
                        toString(), etNewPassword.getText().toString());
            }
        });
        tvBindPhoneModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity finishes right after starting the phone screen, so going back from
                // there returns to whatever was beneath this one.
                GyFloatAccountModifyPasswordActivity.this.
                        startActivityForResult(new Intent(GyFloatAccountModifyPasswordActivity.this, GyFloatPhoneModifyPasswordActivity.class), 0);
                GyFloatAccountModifyPasswordActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged; nothing on this screen changes.
        LogUtil.i("accountmofidy requestCode : " + requestCode + " ,resultCode : " + resultCode);
    }

    @Override
    public void showTextVisibility() {
        tvBindPhoneModify.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTextGone() {
        tvBindPhoneModify.setVisibility(View.GONE);
    }
}
