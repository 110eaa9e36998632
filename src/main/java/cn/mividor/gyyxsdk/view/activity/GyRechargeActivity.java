/*
 * Shows the goods and a choice of pay method, starts payment through GyRechargePresenter, and
 * hosts a WebView for the H5 pay page. onCreate sets up the title, views and listeners, then asks
 * the presenter for the order info that showGoodInfo displays. Depending on the callback used,
 * payment either opens GyWxPayPluginActivity with a pay entity or loads a page in payWeb. Links
 * with the app pay scheme are handed to an outside app, and programCallBackForWeChatH5 runs on
 * return or when no app can take the link. The back key and the title-bar back both report a
 * cancel.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.mividor.gyyxsdk.presenter.recharge.GyRechargePresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.interfaces.IRechargeView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;
import cn.mividor.gyyxsdk.view.widget.GyRechargeItemView;
import cn.wyx.sw.WeChatPayEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值界面
 */
public class GyRechargeActivity extends GyBaseActivity implements IRechargeView {

	Button mBtnRecharge;
	GyRechargeItemView mRechargeItems;
	TextView mTvGoodName;
	TextView mTvGoodPrice;


	GyRechargePresenter mRechargePresenter;
	private FloatCustToolbar mTitleBar;
	/**
	 * Request code for the outside pay app; onActivityResult acts on it whatever the result code
	 * is.
	 */
	public final static int payRequestCode = 1000;
	WebView payWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this,
                    "flypig_activity_recharge"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this,
                    "flypig_activity_protrait_recharge"));
        }
		mRechargePresenter = new GyRechargePresenter(this, this);
        initTitle();
		initView();
		initEvent();
		// Requested only after the views and listeners are in place.
		mRechargePresenter.programRechargeInfo();
	}

    private void initTitle() {
        mTitleBar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this, "recharge_title_bar"));
        mTitleBar.setTitleText(getText(RHelper.getStringResIDByName(this,
                "gy_phone_recharge_title_txt")).toString());
    }

    private void initView() {
		mBtnRecharge = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_recharge"));
		mRechargeItems = (GyRechargeItemView) findViewById(RHelper.getIdResIDByName(this, "gy_recharge_items"));
		mTvGoodName = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_good_name"));
		mTvGoodPrice = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_good_price"));
		payWeb = (WebView) findViewById(RHelper.getIdResIDByName(this, "web_pay"));
		WebSettings webSetting = payWeb.getSettings();
		// 设置WebView属性，能够执行Javascript脚本    
		webSetting.setSupportZoom(true);  //允许缩放
		webSetting.setBuiltInZoomControls(true); //原网页基础上缩放
		webSetting.setJavaScriptEnabled(true);
		webSetting.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
		webSetting.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式
		// This later call turns the built-in zoom controls off, overriding the true set above,
		// while zoom support itself stays on.
		webSetting.setBuiltInZoomControls(false);
		payWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(
					WebView view,
					String url) {
				// Only URLs starting with the pay scheme prefix are taken over; returning true
				// keeps the WebView from loading that scheme itself, and false lets every other
				// page load in place.
				if (url.startsWith("weixin://wap/pay")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// Started for a result, so returning from the pay app runs the H5 callback.
					// With no app to take the link, the order is checked at once.
					try {
						startActivityForResult(intent, payRequestCode);
					} catch (ActivityNotFoundException e) {
						mRechargePresenter.programCallBackForWeChatH5();
					}
					return true;
				}
				return false;
			}
		});

		payWeb.setWebChromeClient(new WebChromeClient());
	}

	private void initEvent() {
		mBtnRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the pay method selected at click time; getRechargeType gives the
				// presenter the same value.
				mRechargePresenter.personRecharge(mRechargeItems
						.getCurrentRechargeType());
			}
		});
		mTitleBar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
			@Override
			public void onImageClick(View v) {
				mRechargePresenter.personCallBackRechargeCancle();
			}
		});
	}

	@Override
	public String getRechargeType() {
		return mRechargeItems.getCurrentRechargeType();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Reports a cancel once per press; super still runs, so the default back handling
			// follows.
			mRechargePresenter.personCallBackRechargeCancle();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showGoodInfo(String goodname, Double amount) {
		mTvGoodName.setText(goodname);
		// The Double is concatenated as it is, so an amount of 6 shows as 6.0 followed by the unit
		// text.
		mTvGoodPrice.setText(amount
						+ RHelper
								.getStringResNameByName(
										this,
										"gy_recharge_unit_of_value_tv_txt"));
	}

	@Override
	public void showProxyWeChatPay(WeChatPayEntity wepayEntity) {
		Intent intent = new Intent(this, GyWxPayPluginActivity.class);
		intent.putExtra("weChatPayEntity", wepayEntity);
		startActivity(intent);
	}

	@Override
	public void showH5WeChatPay(String mWebUrl) {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// The page request carries a fixed Referer header.
		extraHeaders.put("Referer", "http://pay.example");
		payWeb.loadUrl(mWebUrl, extraHeaders);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the pay app triggers the check, because its result code is not
		// inspected.
		if (requestCode == payRequestCode) {
			mRechargePresenter.programCallBackForWeChatH5();
		}
	}


}
