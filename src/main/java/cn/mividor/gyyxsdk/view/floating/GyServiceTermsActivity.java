/*
 * Shows a terms-of-service screen that sits in front of login. onCreate picks one of two layouts,
 * binds the two text links and the accept button, then wires their clicks. Both links open
 * GyAgreeContentActivity, and the privacy link adds an extra naming the privacy protocol. The
 * accept button opens GyLoginMainActivity, stores an ACCEPT_TERMS value and finishes this screen.
 * The back key is consumed, so back never closes the screen.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mividor.gyyxsdk.model.InitDataModel;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.activity.GyAgreeContentActivity;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;

public class GyServiceTermsActivity extends GyBaseActivity {
    private TextView mServiceTermsText;
    private TextView mPrivacyProtocolText;
    private Button mAcceptTermsBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result loads the layout without "protrait" in its name, and false loads the
        // portrait variant.
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_service_terms"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_service_terms"));
        }
        // initView must run before initEvent, because initEvent sets listeners on the fields that
        // initView fills, and those would still be null if the order were reversed.
        initView();
        initEvent();
    }

    private void initView() {
        mServiceTermsText = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_service_terms"));
        mPrivacyProtocolText = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_privacy_protocol"));
        mAcceptTermsBtn = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_accept_terms"));
    }

    private void initEvent() {
        mServiceTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is added here, and that is the only thing that separates this link from
                // the privacy link below.
                Intent intent=new Intent(GyServiceTermsActivity.this, GyAgreeContentActivity.class);
                startActivity(intent);
            }
        });

        mPrivacyProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GyServiceTermsActivity.this, GyAgreeContentActivity.class);
                // The "service_terms_type" extra set to "user_privacy_protocol" tells the shared
                // content activity which text to show.
                intent.putExtra("service_terms_type", "user_privacy_protocol");
                startActivity(intent);
            }
        });

        mAcceptTermsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意用户隐私政策
                InitDataModel mInitDataModel=new InitDataModel(GyServiceTermsActivity.this);
                Intent intent=new Intent(GyServiceTermsActivity.this, GyLoginMainActivity.class);
                startActivity(intent);
                // The value is written after the login screen is started and before finish(); it
                // is stored as "close" under ACCEPT_TERMS.
                mInitDataModel.saveSystemData(SharepreferenceEnum.ACCEPT_TERMS, "close");
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽点击系统返回键，
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key before super sees it, so the activity stays
            // open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
