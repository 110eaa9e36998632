/*
 * Shows the user agreement or the privacy policy in a WebView, loading a signed address built from
 * the app id, the app key and the current time. The intent extra service_terms_type picks the
 * document: user_privacy_protocol gives privacy, and any other value, including a missing extra,
 * gives the service terms. The toolbar's left image closes the screen through viewFinish.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import cn.mividor.gyyxsdk.R;
import cn.mividor.gyyxsdk.utils.MD5;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;

/**
 * 用户协议页面
 */
public class GyAgreeContentActivity extends GyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RHelper.getLayoutResIDByName(GyAgreeContentActivity.this,"flypig_activity_agree_content"));
		initTitle();
		
		WebView wvAgreeContent = (WebView) findViewById(RHelper.getIdResIDByName(GyAgreeContentActivity.this,"wv_agree_content"));
		// JavaScript is turned on for the loaded page.
		wvAgreeContent.getSettings().setJavaScriptEnabled(true);
		
		String type = getIntent().getStringExtra("service_terms_type");
		String url;
		Log.i("123456",GameParamManager.getAppId());
		// This string resource value is sent as the type parameter, both in the signed text and in
		// the address.
		String terms = this.getString(R.string.type);
		// The signed text is the route plus appId, terms, a timestamp in seconds and type. For
		// example, 12,345,678 ms gives a timestamp of 12345. It is signed with the app key in
		// UTF-8. One reading of the clock serves both the sign and the address.
		long timestamp = System.currentTimeMillis()/1000;
		String sign_privacy = "/accept/terms/route/v3?" + "appId=" + GameParamManager.getAppId() + "&terms=privacy&timestamp=" + timestamp + "&type=" + terms;
		String sign_service = "/accept/terms/route/v3?" + "appId=" + GameParamManager.getAppId() + "&terms=service&timestamp=" + timestamp + "&type=" + terms;
		// Each signature covers the text for its own terms value, so the address must pair
		// terms=privacy with newSign_privacy and terms=service with newSign_service.
		String newSign_privacy = MD5.sign(sign_privacy, GameParamManager.getAppKey(), "UTF-8");
		String newSign_service = MD5.sign(sign_service, GameParamManager.getAppKey(), "UTF-8");
		if("user_privacy_protocol".equals(type)){ 	//隐私政策
			// The address carries the same parameters as the signed text plus sign, with sign
			// placed before type.
			url = getString(R.string.flypig_privacy_policy) + "appId=" + GameParamManager.getAppId() + "&terms=privacy&timestamp=" + timestamp + "&sign=" + newSign_privacy + "&type=" + terms;
		}else{ 										//服务条款
			// The service terms use the same base address resource; only the terms value and the
			// signature differ.
			url = getString(R.string.flypig_privacy_policy) + "appId=" + GameParamManager.getAppId() + "&terms=service&timestamp=" + timestamp + "&sign=" + newSign_service  + "&type=" + terms;
		}
		wvAgreeContent.loadUrl(url);
	}
	
	
    private void initTitle(){
		FloatCustToolbar toolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this,"usercenter_toolbar"));
		toolbar.setTitleText(RHelper.getStringResNameByName(this, "gy_agree_float_title_text"));
		toolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View view) {
                // Closes this screen through the base class helper.
                viewFinish();
            }
        });
	}
	
}
