/*
 * Shows two text entries, one for the service terms and one for the privacy policy, and each opens
 * GyAgreeContentActivity. The privacy entry adds the extra service_terms_type with value
 * user_privacy_protocol, while the service entry sends no extra. The system back key is swallowed,
 * so the toolbar's left image is the only way shown here to leave.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.mividor.gyyxsdk.R;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.activity.GyAgreeContentActivity;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;

/**
 * 隐私和协议
 */

public class GyPrivacyAndServiceActivity extends GyBaseActivity {

    private TextView tvService;
    private TextView tvPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result picks the layout whose name lacks "protrait".
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_privacy_and_service"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_privacy_and_service"));
        }
        initView();
        initTitle();
        initEvent();
    }

    private void initTitle() {
        FloatCustToolbar floatCustToolbar = findViewById(RHelper.getIdResIDByName(this, "float_privacy_toolbar"));
        // The title is a fixed literal, not a string resource.
        floatCustToolbar.setTitleText("隐私政策");
        floatCustToolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View v) {
                viewFinish();
            }
        });
    }

    private void initView(){
        // These ids come straight from the generated R class, unlike the layout and toolbar, which
        // are looked up by name through RHelper.
        tvService = findViewById(R.id.tv_float_service);
        tvPrivacy = findViewById(R.id.tv_float_privacy);
    }

    /**
     * 隐私协议的点击事件
     */
    private void initEvent(){
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(GyPrivacyAndServiceActivity.this,GyAgreeContentActivity.class);
                intent.putExtra("service_terms_type","user_privacy_protocol");
                startActivity(intent);
            }
        });

        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(GyPrivacyAndServiceActivity.this,GyAgreeContentActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press; other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
