/*
 * Shows a toolbar page whose body is a web view that loads the floating-window news address, using
 * one layout for both orientations.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.os.Bundle;
import android.view.View;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.UrlEnum;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.interfaces.IFloatServerCenterView;
import cn.mividor.gyyxsdk.view.widget.FloatCustToolbar;
import cn.mividor.gyyxsdk.view.widget.GyWebView;

/**
 * 悬浮窗资讯界面
 *
 */
public class GyFloatInfomationActivity extends GyBaseActivity implements IFloatServerCenterView{
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(RHelper.getLayoutResIDByName(this,"flypig_activity_float_infomation"));
       initView();
       initTitle();
    }
    private void initTitle(){
        FloatCustToolbar toolbar = (FloatCustToolbar) findViewById(RHelper.getIdResIDByName(this,"float_infomation_toolbar"));
        toolbar.setTitleText(RHelper.getStringResNameByName(this,"gy_float_infomation_tv_txt"));
        toolbar.setOnLeftImageClickListener(new FloatCustToolbar.OnLeftImageClickListener() {
            @Override
            public void onImageClick(View v) {
                // The toolbar's left image is the only exit set up here, through the base class's
                // viewFinish.
                viewFinish();
            }
        });
    }
    private void initView() {
       GyWebView webView = (GyWebView) findViewById(RHelper.getIdResIDByName(this,"webveiw"));
       // The address is set on the web view first, and loading is then started with this activity
       // passed in.
       webView.setWebUrl(UrlEnum.SDK_FLOAT_NEWS.getUrl());
       webView.loadWebUrl(this);
    }

}
