/*
 * Base activity that the find-password screens extend. Its onCreate removes the title bar, makes
 * the window fullscreen and hides the navigation bar. Shared helpers let subclasses set a title,
 * show toasts, and set a result before finishing. Three helpers jump to the phone-binding,
 * login-mode or account-login screen, and each one finishes the current screen after starting the
 * next. onDestroy asks UIThreadUtil to hide any dialog tied to this activity.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;

/**
 * 所有的UI，继承该类，统一setTitleBar的方法
 */
public class GyBaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is added, so subclasses must call
        // super.onCreate before their own setContentView, as both subclasses here do.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar, and hideBottomUIMenuTwo then handles the
        // navigation bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏安卓底部虚拟按键
        hideBottomUIMenuTwo();
    }



    /**
     * 设置标题栏
     * @param title 标题内容
     */
    protected void setTitleBar(String title) {
        // The id is resolved by name at runtime through RHelper, so this only works after a layout
        // containing tv_title_txt is set; otherwise findViewById returns null and setText throws.
        TextView tv_title_txt = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_title_txt"));
        tv_title_txt.setText(title);
    }

    /**
     * 显示Toast
     * @param msg 提示信息文本
     */
    public void showToastMsg(String msg)
    {
        UIThreadUtil.showToast(this, msg);
    }


    /**
     * -------关闭当前界面-------
     */
    public void viewFinish() {
        this.finish();
    }

    /**
     * finish()之前，设置前一个Activity的ReturnCode和Intent
     * @param resultCode ReturnCode
     * @param intent intent
     */
    public void setFinishResultCodeAndIntent(int resultCode, Intent intent) {
        // setResult only records the code and intent, and the caller receives them in
        // onActivityResult once this activity finishes.
        setResult(resultCode, intent);
    }


    /**
     *
     * -------跳转到绑定手机号页面-------
     */
    public void showBindingPhoneView(String bindingPhoneTypeFlag, String realNameTurnFlag)
    {
        LogUtil.e("跳转到绑定手机号页面");
        // Both flags travel as string extras under fixed keys that the phone-binding screen reads
        // back by the same names.
        Intent intent = new Intent(GyBaseActivity.this,GyPhoneBindingInputPhoneActivity.class);
        intent.putExtra("binding_phone_type_flag", bindingPhoneTypeFlag);
        intent.putExtra("real_name_turn_flag", realNameTurnFlag);
        startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so pressing back
        // on the new screen does not return here.
        finish();
    }

    /**
     *
     * -------跳转到登录方式首页-------
     */
    public void backLoginModeView()
    {
        LogUtil.e("跳转回到登录方式首页");
        Intent intent = new Intent(GyBaseActivity.this,GyLoginMainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     *
     * -------跳转到账号登录首页-------
     */
    public void backAccountLoginView()
    {
        LogUtil.e("跳转回到登录方式首页");
        Intent intent = new Intent(GyBaseActivity.this,GyAccountLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs shown through UIThreadUtil for this activity are dismissed here so they do not
        // outlive the window.
        UIThreadUtil.hideDialog(GyBaseActivity.this);
    }


    /**
     *    --------隐藏虚拟菜单栏，完美的沉浸式模式(可全面屏)(方法 一)--------
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // Before KitKat there is no immersive mode, and the system clears
            // SYSTEM_UI_FLAG_HIDE_NAVIGATION on the next user touch.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY keeps both bars hidden, and a swipe from the edge only shows them
            // briefly; the LAYOUT_ flags let content draw behind them so the layout does not jump.
            int uiOptions =        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Unlike hideBottomUIMenu, this variant writes the flags into the window's LayoutParams rather
     * than the decor view, and it is the one onCreate uses.
     */
    public void hideBottomUIMenuTwo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            final Window window = getWindow();
             final WindowManager.LayoutParams attrs = window.getAttributes();
             // This only changes the attrs object, and nothing reaches the window until
             // setAttributes runs at the end.
             attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                // On Lollipop and later the bars are also made transparent and translucent, so any
                // brief reappearance shows content underneath; KitKat gets only the visibility
                // flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            window.setAttributes(attrs);
        }
    }


    /**
     * 设置点击事件的隐藏键盘效果，要在setContentView之后调用
     * @param view 点击事件的隐藏键盘效果
     */
    protected void setHideSoftKeyboard(View view)
    {
        // This replaces any click listener already set on the view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
    }

    /**
     * 隐藏软件盘
     */
    protected void hideSoftKeyboard()
    {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager!=null)
        {
            // The token comes from the decor view, so the keyboard closes whichever child holds
            // focus; flag 0 means no conditional hide flags.
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
