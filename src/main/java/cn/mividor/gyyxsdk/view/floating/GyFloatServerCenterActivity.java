/*
 * Collects a support request made of a QQ number, a phone number and a problem description, and
 * submits it through a presenter. The layout is chosen by screen orientation, and the toolbar's
 * left image closes the screen through viewFinish.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.mividor.gyyxsdk.presenter.floating.GyFloatServerCenterPresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatServerCenterView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;

/**
 * 用户问题提交界面
 *
 */
public class GyFloatServerCenterActivity extends GyBaseActivity implements IFloatServerCenterView {
    private EditText etUserQQNumber;
    private EditText etUserPhoneNumber;
    private EditText etProblemText;
    private Button btnProblemSubmit;
    private GyFloatServerCenterPresenter serverCenterPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both orientation layouts must contain every view id that initView looks up.
        if (GameParamManager.isScreenOrientation()){
            setContentView(RHelper.getLayoutResIDByName(GyFloatServerCenterActivity.this, "flypig_activity_float_server_center"));
        }else{
            setContentView(RHelper.getLayoutResIDByName(GyFloatServerCenterActivity.this, "flypig_activity_float_protrait_server_center"));
        }
        // Created before initEvent, because the submit listener captures this field.
        serverCenterPresenter = new GyFloatServerCenterPresenter(GyFloatServerCenterActivity.this,this);
        
        // Must run before initEvent, which attaches its listener to btnProblemSubmit.
        initView();
        initTitle();
        initEvent();
    }
    private void initTitle(){
        FloatCustToolbar toolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this,"float_server_center_toolbar"));
        toolbar.setTitleText(RHelper.getStringResNameByName(this,"gy_server_center_title_text"));
        toolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View v) {
                viewFinish();
            }
        });
    }
    private void initView() {
        etUserQQNumber = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_server_qq_number"));
        etUserPhoneNumber = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_server_phonenumber"));
        etProblemText = (EditText) findViewById(RHelper.getIdResIDByName(this, "et_server_problem_text"));
        btnProblemSubmit = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_problem_submit"));
       
    }

    private void initEvent() {
    	
    	btnProblemSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No check is made here: the three fields are read at tap time and passed as they
				// are, so empty fields arrive as empty strings.
				serverCenterPresenter.personUserProblemSubmit(etUserQQNumber.getText().toString(),
						etUserPhoneNumber.getText().toString(),etProblemText.getText().toString());
			}
		});
    }



}
