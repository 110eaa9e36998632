/*
 * Drives a login screen whose layout is chosen only when the presenter reports a register switch
 * to setRegisterSwitchState. onCreate builds the presenter, asks it for that switch, and
 * separately starts OAID lookup, a phone-state permission request and tracking setup. setContent
 * inflates one of three layouts, then binds views, maps login-type keys to entry views, wires
 * click handlers, loads saved accounts and starts token verification. Presenter and account-field
 * results come back as UpdateViewHandler messages that switch the input area among token login,
 * SMS code and password. mIsAgreeContentIsChecked gates most login clicks, and mIsTokenLogin and
 * isOnlyAccountLogin choose which presenter login call the main button makes.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.permission.PermissionX;
import cn.mividor.gyyxsdk.permission.callback.RequestCallback;
import cn.mividor.gyyxsdk.presenter.account.GyPhoneSmsLoginPresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.DeviceInfo;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.OaidHelper;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.ScreenUtil;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.third.reyun.TrackingProduct;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneSmsLoginView;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;
import cn.mividor.gyyxsdk.view.widget.GyCheckSmsCodeEditText;
import cn.mividor.gyyxsdk.view.widget.GyCommonUserProtocolLayout;
import cn.mividor.gyyxsdk.view.widget.GyPasswordEditTextForFindPasword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GyLoginMainActivity extends GyBaseActivity implements IPhoneSmsLoginView {

    GyPhoneSmsLoginPresenter mPhoneSmsLoginPresenter;

    GyAccountEditText mEtAccount;
    GyCheckSmsCodeEditText mEtCheckCode;
    GyPasswordEditTextForFindPasword mEtPassword;
    TextView mTvAccountLoginRegister;
    Button mBtnPhoneSmsCodeLogin;
    ImageView mIvLeftBack;
    GyCommonUserProtocolLayout mCommonUserProtocolLayout;
    /**
     * Cleared by setCheckBoxFirstNeedSelect and setCheckBoxUnCheck and mirrored from the protocol
     * checkbox listener; every login click except the account entry returns early with a toast
     * while it is false.
     */
    boolean mIsAgreeContentIsChecked = true;				//设置默认是选中状态
    LinearLayout mLoginWeibo;
    LinearLayout mLoginWechat;
    LinearLayout mLoginQQ;
    LinearLayout mLoginAccount;
    LinearLayout mQuickLogin;
    ImageView mTvLastTimeLoginWeChat;
    ImageView mTvLastTimeLoginQQ;
    ImageView mTvLastTimeLoginWeiBo;
    ImageView mTvLastTimeLoginQuick;
    ImageView mTvLastTimeLoginFlypig;
    /**
     * True only while the typed account has a token the presenter reports as valid; written only
     * in setPhoneEditTextShowStyle and read by the main button to pick tokenLogin over password or
     * SMS login.
     */
    public boolean mIsTokenLogin = false;
    /**
     * Holds the last computed keyboard state so the global layout listener reacts only when the
     * state flips, not on every layout pass.
     */
    private boolean mIsSoftKeyboardShowing = false; //软键盘是显示状态
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity; it is
     * given to both the account field and the presenter so they can post view updates back here.
     */
    Handler mHandler = new UpdateViewHandler();
    /**
     * Filled by initLoginTypeMap and matched against the switch string in showThirdLoginType to
     * hide entries that are not listed.
     */
    private Map<String,View> mLoginTypeMap =new HashMap<>();	//登录方式 -> 对应的登录入口视图
    /**
     * Set only in the account branch of setRegisterSwitchState; it makes phone-number input
     * rejected on the main button and turns the forced reset in setPhoneEditTextShowStyle into the
     * password layout.
     */
    private boolean isOnlyAccountLogin = false;//是否只支持账号登录
    View mLoginLine;
    View mPlaceholderView; //为了token登录输入框问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mPhoneSmsLoginPresenter = new GyPhoneSmsLoginPresenter(this,this);
        //注册开关
        mPhoneSmsLoginPresenter.programRegisterSwitch();
        // Its callbacks only feed GameParamManager, DeviceInfo, tracking and statistics; the
        // layout does not depend on them.
        initUserInformation(this);
    }

    /**
     * 获取 oaid 后初始化 androidId、权限申请及统计
     */
    private void initUserInformation(FragmentActivity activity) {
        OaidHelper oaidHelper = new OaidHelper();
        // The OAID callback may arrive off the UI thread, so the permission request that follows
        // is posted through runOnUiThread.
        oaidHelper.get(activity, new OaidHelper.OaidBack() {
            @Override
            public void result(String oaid) {
                // The OAID is stored before the android id is initialized, keeping that order for
                // code that reads both.
                GameParamManager.setOaid(oaid);
                //将获取androidId的逻辑放到oaid获取完毕之后更合理
                DeviceInfo.initAndroidId(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> permissionsList = new ArrayList<>();
                        permissionsList.add(Manifest.permission.READ_PHONE_STATE);
                        // Only READ_PHONE_STATE is requested; the callback runs on grant and on
                        // denial alike, so tracking init and the SDK_INIT point are sent either
                        // way.
                        PermissionX.init(activity)
                                .permissions(permissionsList)
                                .request(new RequestCallback() {
                                    @Override
                                    public void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                                        // TrackingProduct.init runs before sendEvent in the same
                                        // callback; the event is event_2 when everything was
                                        // granted, otherwise event_1.
                                        TrackingProduct.init(activity.getApplication());
                                        mPhoneSmsLoginPresenter.sendPoint(StatisticsModel.PointType.SDK_INIT);
                                        if (allGranted) {
                                            TrackingProduct.sendEvent("event_2");
                                        }else {
                                            TrackingProduct.sendEvent("event_1");
                                        }

                                    }
                                });
                    }
                });
            }
        });
    }


    /**
     * needCommonLogin false inflates the phone/SMS layout, picked by
     * GameParamManager.isScreenOrientation(); true inflates the third-party login layout. initView
     * must run first because every later step dereferences bound views, so each layout has to
     * provide the views initView calls methods on or setup throws. initLoginTypeMap must finish
     * before the caller runs showThirdLoginType. initAccountListView(false) uses the phone hint;
     * the account-only branch calls it again with true. Each call adds another keyboard listener.
     */
    private void setContent(boolean needCommonLogin) {
        if (!needCommonLogin) {
            if(GameParamManager.isScreenOrientation()){
                setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_phone_sms_code_login"));
            }else{
                setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_phone_sms_code_login"));
            }
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_quick_third_login"));
        }
        initView();
        getIntentData();
        initLoginTypeMap();
        initEvent();
        initAccountListView(false);
        setSoftKeyBoardListener();
    }

    private void getIntentData() {
        //checkRealNameCode 不为 "2" 时初始化账号
        String checkRealName = getIntent().getStringExtra("checkRealNameCode");
        // Only the exact value "2" skips programAccountInit; a missing extra, an empty string or
        // any other value runs it.
        if(TextUtils.isEmpty(checkRealName) || !"2".equals(checkRealName)){
            mPhoneSmsLoginPresenter.programAccountInit();
        }
    }

    /**
     * Binds every view by resource name, hides the register text and back icon, and sets hints;
     * setLastTimeLoginTypeState runs after the last-time icons are bound because it makes one of
     * them visible.
     */
    private void initView() {
        mTvAccountLoginRegister = (TextView) findViewById(RHelper.getIdResIDByName(this, "tv_login_register"));
        mTvAccountLoginRegister.setVisibility(View.GONE);
        mBtnPhoneSmsCodeLogin = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_phone_sms_login"));
        mEtAccount = (GyAccountEditText) findViewById(RHelper.getIdResIDByName(this, "et_account"));
        mEtAccount.setEditHint(RHelper.getStringResNameByName(this, "gy_phone_login_et_hint_txt"));
        mEtAccount.setEditImeOptions(EditorInfo.IME_ACTION_DONE);//设置键盘右下角按钮为完成
        mEtCheckCode = (GyCheckSmsCodeEditText) findViewById(RHelper.getIdResIDByName(this, "et_phone_sms_code"));
        mEtCheckCode.setEditHint(RHelper.getStringResNameByName(this, "gy_sms_code_et_hint_txt"));
        mIvLeftBack = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_back_for_left"));
        mIvLeftBack.setVisibility(View.INVISIBLE);
        mCommonUserProtocolLayout = (GyCommonUserProtocolLayout) findViewById(RHelper.getIdResIDByName(this, "gy_common_user_protocol_layout"));
        mQuickLogin = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_quick_login"));
        mLoginWechat  = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_login_wechat"));
        mLoginQQ = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_login_qq"));
        mLoginAccount = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_login_account"));
        mLoginWeibo= (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ll_login_weibo"));
        mTvLastTimeLoginWeChat = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_lasttime_login_wechat"));
        mTvLastTimeLoginQQ = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_lasttime_login_qq"));
        mTvLastTimeLoginWeiBo = (ImageView) findViewById(RHelper.getIdResIDByName(this, "iv_lasttime_login_weibo"));
        mTvLastTimeLoginQuick = (ImageView)findViewById(RHelper.getIdResIDByName(this, "iv_lasttime_login_quick"));
        mTvLastTimeLoginFlypig = (ImageView)findViewById(RHelper.getIdResIDByName(this, "iv_lasttime_login_account"));
        mEtPassword = (GyPasswordEditTextForFindPasword) findViewById(RHelper.getIdResIDByName(this, "et_password"));
        mEtPassword.setEditHint(RHelper.getStringResNameByName(this, "gy_password_login_et_hint_txt"));
        mLoginLine = findViewById(RHelper.getIdResIDByName(this,"ggyx_login_line"));
        mPlaceholderView = findViewById(RHelper.getIdResIDByName(this,"gy_placeholder_view"));
        horizontalScrollView= (HorizontalScrollView) findViewById(RHelper.getIdResIDByName(this,"horizontalScrollView"));

        //绑定更新界面操作的handler
        mEtAccount.setHandler(mHandler);
        //设置上次登录方式的标志
        setLastTimeLoginTypeState();
        setTitleBar(RHelper.getStringResNameByName(this, "gy_phone_sms_login_title_txt"));
    }

    HorizontalScrollView horizontalScrollView;
     /**
      * Keys are tested with String.contains against the switch string; "phone" has no entry, so
      * the phone input area is never hidden by showThirdLoginType.
      */
     private   void initLoginTypeMap(){
         mLoginTypeMap.put("account",mLoginAccount);
         mLoginTypeMap.put("visitor",mQuickLogin);
         mLoginTypeMap.put("wechat",mLoginWechat);
         mLoginTypeMap.put("qq",mLoginQQ);
         mLoginTypeMap.put("weibo",mLoginWeibo);
    }

    private void initEvent() {
        //点击屏幕空白区域隐藏软键盘
        setHideSoftKeyboard(findViewById(RHelper.getIdResIDByName(this, "rl_blank")));

        mTvAccountLoginRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The register and account entries both finish this activity after starting the
                // next one, so it is not left on the back stack.
                startActivity(new Intent(GyLoginMainActivity.this,GyAccountRegisterActivity.class));
                finish();
            }
        });

        mEtCheckCode.setOnSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed account text as typed; the presenter decides whether it is a
                // phone number.
                mPhoneSmsLoginPresenter.personSendSmsCode(mEtAccount.getSpinnerText().trim());
            }
        });

        //点击普通登录按钮
        mBtnPhoneSmsCodeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAgreeContentIsChecked) {
                    Toast.makeText(GyLoginMainActivity.this,"请同意服务条款和隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!getIsAgreeContent()) {
                    showToastMsg(RHelper.getStringResNameByName(GyLoginMainActivity.this,"gy_remind_agree_content_toast_txt"));
                    //统计未勾选协议时点击登录
                    mPhoneSmsLoginPresenter.sendPoint(StatisticsModel.PointType.LOGIN_UNCHECK_AGREEMENT);
                } else {
                    // Decision order: a valid token wins, then an account-type input goes to
                    // password login, then everything else goes to SMS login. Example: with a
                    // saved phone whose token is valid, tokenLogin receives that phone and the
                    // presenter's stored token, and the password and code boxes are ignored.
                    if (mIsTokenLogin) {
                        //token 登录
                        String currentAccount = mEtAccount.getSpinnerText().trim();
                        String currentToken = mPhoneSmsLoginPresenter.getCurrentLoginToken(currentAccount);
                        mPhoneSmsLoginPresenter.tokenLogin(currentAccount, currentToken);
                    } else {
                        if(mPhoneSmsLoginPresenter.isAccountLoginType(mEtAccount.getSpinnerText().trim())) {
                            //普通登录
                            mPhoneSmsLoginPresenter.personUserLogin();

                        } else {
                            // In account-only mode, input that passes checkPhoneNum is refused
                            // with a toast; other non-account input still falls through to
                            // personPhoneSmsLogin.
                            if(isOnlyAccountLogin && CheckParameterUtil.checkPhoneNum(mEtAccount.getSpinnerText().trim())){
                                Toast.makeText(GyLoginMainActivity.this,"仅支持账号登录",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //注册并登录-手机号登录
                            mPhoneSmsLoginPresenter.personPhoneSmsLogin(mEtAccount.getSpinnerText().trim(),mEtCheckCode.getEditTextTxt());
                        }
                    }
                }
            }
        });

        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLoginModeView();
            }
        });

        // Keeps the flag and the button background in step; the button stays clickable when
        // unchecked, and the flag checks in the click handlers do the blocking.
        mCommonUserProtocolLayout.setOnCheckedChangeListener(new GyCommonUserProtocolLayout.OnCheckedChangeListener() {
            @Override
            public void onAgreeContentChecked(boolean isChecked) {
                mIsAgreeContentIsChecked = isChecked;
                if (mIsAgreeContentIsChecked) {
                    mBtnPhoneSmsCodeLogin.setBackgroundResource(RHelper.getDrawableResIDByName(GyLoginMainActivity.this, "flypig_btn_area_bg"));
                } else {
                    mBtnPhoneSmsCodeLogin.setBackgroundResource(RHelper.getDrawableResIDByName(GyLoginMainActivity.this, "flypig_btn_area_bg_unclick"));
                }
            }
        });

        //第三方登录---微信登录
        mLoginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAgreeContentIsChecked) {
                    Toast.makeText(GyLoginMainActivity.this,"请同意服务条款和隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                mPhoneSmsLoginPresenter.personWeChatLogin();
            }
        });

        //第三方登录---QQ登录
        mLoginQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAgreeContentIsChecked) {
                    Toast.makeText(GyLoginMainActivity.this,"请同意服务条款和隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                mPhoneSmsLoginPresenter.personQQLogin();
            }
        });

        //快速登录
        mQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAgreeContentIsChecked) {
                    Toast.makeText(GyLoginMainActivity.this,"请同意服务条款和隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                mPhoneSmsLoginPresenter.personQuickLogin();
            }
        });

        // The account entry has no agreement check, unlike the other login entries.
        mLoginAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GyLoginMainActivity.this,GyAccountLoginActivity.class));
                finish();
            }
        });

        mLoginWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAgreeContentIsChecked) {
                    Toast.makeText(GyLoginMainActivity.this,"请同意服务条款和隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                mPhoneSmsLoginPresenter.personWeiboLogin();
            }
        });
    }

    /**
     * Saved users come from DbHelper and the presenter turns them into the dropdown strings;
     * isJustShowAccount only changes the hint key. The handler is given to the presenter before
     * tokenVerification starts, so the UpdateViewHandler cases have a target when verification
     * reports back.
     */
    private void initAccountListView(boolean isJustShowAccount) {
        List<UserInfo> userInfoList = DbHelper.getInstance().getUserInfoList(this);
        List<String> accountList = mPhoneSmsLoginPresenter.getAccountList(userInfoList);
        mEtAccount.setShowPhoneEditText(accountList,
                RHelper.getStringResNameByName(this,isJustShowAccount?"gy_account_login_et_hint_txt" : "gy_phone_login_et_hint_txt")
        );
        mPhoneSmsLoginPresenter.setHandler(mHandler);
        mPhoneSmsLoginPresenter.tokenVerification(userInfoList);
    }

    @Override
    public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
        // Starts the resend countdown only after the presenter reports the send succeeded.
        mEtCheckCode.startTimer();
    }

    @Override
    public void showPictureVerificationView() {
        // Request code 1; the result is handled in onActivityResult by result code only.
        Intent intent = new Intent(this,GyPictureVerificationActivity.class);
        startActivityForResult(intent,1);
    }

    /**
     * 此Activity进行跳转到图片验证等Activity时返回的结果
     * @param requestCode 请求符
     * @param resultCode 返回结果符
     * @param data 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //重新发送短信验证码
            if (GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG == resultCode) {
                String cookie = data.getStringExtra("cookie");
                String key = data.getStringExtra("code");
                mPhoneSmsLoginPresenter.personSendSmsNumber(mEtAccount.getSpinnerText().trim(),cookie,key);
            }
            // Every result, including the picture check, is also forwarded to the presenter.
            mPhoneSmsLoginPresenter.programActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            LOGGER.info(e);
        }
    }

    @Override
    public boolean getIsAgreeContent() {
        return mIsAgreeContentIsChecked;
    }

    /**
     * 设置第一次进入无历史登录记录时,默认不选中
     */
    @Override
    public void setCheckBoxFirstNeedSelect() {
        // With no saved accounts (null or empty list) the agreement is unchecked; with at least
        // one saved account the current state is left as it is.
        List<UserInfo> userInfoList = DbHelper.getInstance().getUserInfoList(this);
        List<String> accountList = mPhoneSmsLoginPresenter.getAccountList(userInfoList);
        //无历史数据本地不选中
        if (accountList == null || accountList.size() == 0) {
            mIsAgreeContentIsChecked = false;
            mBtnPhoneSmsCodeLogin.setBackgroundResource(RHelper.getDrawableResIDByName(this,"flypig_btn_area_bg_unclick"));
            mCommonUserProtocolLayout.setClickOff();
        }
    }

    /**
     * 取消勾选服务条款
     */
    @Override
    public void setCheckBoxUnCheck() {
        // Same reset as the first-run case, but without looking at saved accounts.
        mIsAgreeContentIsChecked = false;
        mBtnPhoneSmsCodeLogin.setBackgroundResource(RHelper.getDrawableResIDByName(this,"flypig_btn_area_bg_unclick"));
        mCommonUserProtocolLayout.setClickOff();
    }

    // 根据账号类型切换密码框或验证码框
    private void setPassWordOrCode(String account) {
        // Account-type input shows the password box and register link; anything else shows the SMS
        // code box and hides the link.
        boolean isAccountLogin = mPhoneSmsLoginPresenter.isAccountLoginType(account);
        if(isAccountLogin){
            mEtPassword.setVisibility(View.VISIBLE);
            mEtCheckCode.setVisibility(View.GONE);
            //用户注册
            mTvAccountLoginRegister.setVisibility(View.VISIBLE);
        }else{
            mEtCheckCode.setVisibility(View.VISIBLE);
            mEtPassword.setVisibility(View.GONE);
            //用户注册
            mTvAccountLoginRegister.setVisibility(View.GONE);
        }
    }

    //设置Token输入框的提示内容；与之相对应的验证码框；密码框隐藏起来
    private void setPhoneEditTextShowStyle(String phone,boolean isForceGiveUpTokenStatus,boolean needRemovePlaceholderView) {
        //校验手机号是否支持一键登录
        boolean show = mPhoneSmsLoginPresenter.isCurrentTokenvalid(phone);
        if (show) {
            mEtCheckCode.setVisibility(View.GONE);
            mEtPassword.setVisibility(View.GONE);
            //用户注册
            mTvAccountLoginRegister.setVisibility(View.GONE);
            mIsTokenLogin = true;
            if(needRemovePlaceholderView){
                mPlaceholderView.setVisibility(View.VISIBLE);
            }
        } else {
            mIsTokenLogin = false;
            // isForceGiveUpTokenStatus true resets to the mode default whatever was typed:
            // password box in account-only mode, SMS box otherwise; false picks the box from the
            // typed input through setPassWordOrCode.
            if(isForceGiveUpTokenStatus){
                //重置成常态普通状态
                if (isOnlyAccountLogin) {
                    //仅支持账号登录时改为密码框
                    mEtCheckCode.setVisibility(View.GONE);
                    mEtPassword.setVisibility(View.VISIBLE);
                    //用户注册
                    mTvAccountLoginRegister.setVisibility(View.VISIBLE);
                } else {
                    mEtCheckCode.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.GONE);
                    //用户注册
                    mTvAccountLoginRegister.setVisibility(View.GONE);
                }
            }else{
                //按输入的账号动态切换密码框或验证码框
                setPassWordOrCode(phone);
            }
            // The login line and placeholder are reset only on the non-token path; the token path
            // leaves the line unchanged.
            mLoginLine.setVisibility(View.VISIBLE);
            mPlaceholderView.setVisibility(View.GONE);
        }
        // The account field is told the token state on both paths so its own display follows
        // mIsTokenLogin.
        mEtAccount.setTokenValidState(show);
    }

   //显示上次登录方式的标志
   private void setLastTimeLoginTypeState(){
        // "account" and "phone" share one icon; a null or unknown type shows no icon, and icons
        // are only ever made visible here.
        String loginType = mPhoneSmsLoginPresenter.getLastTimeLoginType();
        if("wechat".equals(loginType)){
            mTvLastTimeLoginWeChat.setVisibility(View.VISIBLE);
        } else if ("qq".equals(loginType) ){
            mTvLastTimeLoginQQ.setVisibility(View.VISIBLE);
        } else if ("weibo".equals(loginType)){
            mTvLastTimeLoginWeiBo.setVisibility(View.VISIBLE);
        } else if ("visitor".equals(loginType)) {
            mTvLastTimeLoginQuick.setVisibility(View.VISIBLE);
        } else if("account".equals(loginType)||"phone".equals(loginType)){
            mTvLastTimeLoginFlypig.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去掉两边的所有空格
     */
    @Override
    public String getAccount() {
        return mEtAccount.getSpinnerText().trim();
    }

    /**
     * 去掉两边的所有空格
     */
    @Override
    public String getPassword() {
        return mEtPassword.getEditTextTxt().trim();
    }

    /**
     * 设置软键盘弹起和收起的监听
     */
    private void setSoftKeyBoardListener() {
        // The listener stays on the decor view for the activity's lifetime; errors inside a layout
        // pass are logged and the pass is skipped.
        try {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                    Rect r = new Rect();
                    //r will be populated with the coordinates of your view that area still visible.
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int deviceHeight = ScreenUtil.getDeviceHeight(GyLoginMainActivity.this);
                    // Example: deviceHeight 1920 with a visible frame 1000 tall gives heightDiff
                    // 920, above 640, so the keyboard counts as shown; a frame 1800 tall gives
                    // 120, so it counts as hidden.
                    int heightDiff = deviceHeight - (r.bottom - r.top);
                    boolean visible = heightDiff > deviceHeight / 3;//可见区域减少超过三分之一屏高视为软键盘弹起

                    //键盘弹起界面变化逻辑
                    if ((mIsSoftKeyboardShowing && !visible) || (!mIsSoftKeyboardShowing && visible)) {
                        mIsSoftKeyboardShowing = visible;
                        if(!mIsSoftKeyboardShowing) {
                            mPlaceholderView.setVisibility(View.GONE);
                            mEtAccount.dismiss();
                        }
                    }
                    } catch (Exception e) {
                        LOGGER.info(e);
                    }
                }
            });
        }catch (Exception e){
            LOGGER.info(e);
        }
    }

    /**
     * 根据注册开关显示对应的登录方式
     */
    @Override
    public void setRegisterSwitchState(String registerSwitch) {
        // all：都显示；  phone：手机号登录； visitor：游客登录； account：账号登录
        if(registerSwitch.equals("visitor")){
            mPhoneSmsLoginPresenter.personQuickLogin();
        } else if(registerSwitch.equals("all")){
            setContent(false);
        } else if (registerSwitch.contains("phone")) {
            setContent(false);
            // Exactly "phone" hides the whole entry row and the register link; longer strings only
            // hide entries they do not list.
            if(registerSwitch.equals("phone")){
                horizontalScrollView.setVisibility(View.GONE);
                mTvAccountLoginRegister.setVisibility(View.GONE);
            }else {
                showThirdLoginType(registerSwitch);
            }
        } else if(registerSwitch.contains("account")){
            setContent(false);
            // setContent already ran initAccountListView with the phone hint, so it is rerun with
            // the account hint, which also starts token verification again.
            isOnlyAccountLogin = true;
            //更新界面文案信息
            initAccountListView(true);
            mEtCheckCode.setVisibility(View.GONE);
            mEtPassword.setVisibility(View.VISIBLE);
            //用户注册
            mTvAccountLoginRegister.setVisibility(View.VISIBLE);
            mEtAccount.setEditHint(RHelper.getStringResNameByName(this,"gy_account_login_et_hint_txt"));
            if(registerSwitch.equals("account")){
                horizontalScrollView.setVisibility(View.GONE);
            }else {
                showThirdLoginType(registerSwitch);
            }
        } else{
            // An empty string lands here, and showThirdLoginType then hides all five entries.
            setContent(true);
            showThirdLoginType(registerSwitch);
        }
    }

    /**
     *  初始化平台页勾选服务条款状态
     */
    @Override
    public void setCheckBoxView() {
        // The presenter decides the checkbox state and reports it back through
        // setCheckBoxFirstNeedSelect or setCheckBoxUnCheck.
        mPhoneSmsLoginPresenter.setChockBoxState();
    }

    /**
     * @param response 为 false 时关闭当前页面
     */
    @Override
    public void registerStatus(Boolean response) {
        // Only false closes the page; true leaves it open.
        if (!response) {
            finish();
        }
    }

    /**
     * Entries are only hidden, never shown, so visibility comes from the layout defaults. Matching
     * is by substring: a switch of "qq,weibo" hides account, visitor and wechat.
     */
    private void showThirdLoginType(String registerSwitch){
        if (TextUtils.isEmpty(registerSwitch)){
            for(String loginType:mLoginTypeMap.keySet()){
                View view = mLoginTypeMap.get(loginType);
                if (view!=null){
                    view.setVisibility(View.GONE);
                }
            }
        }else {
            for(String loginType:mLoginTypeMap.keySet()){
                if(!registerSwitch.contains(loginType)){
                    View view = mLoginTypeMap.get(loginType);
                    if (view!=null){
                        view.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * 通过Handler来更新界面
     */
    class UpdateViewHandler extends Handler {
        /**
         * msg.obj must be a String for the three cases that cast it; any other what value is
         * ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GyConstants.LOGIN_TOKEN_VERIFICATION_COMPLETE:
                    // Rechecks the typed account once verification completes, without forcing a
                    // reset; empty input leaves the views as they are.
                    if (!TextUtils.isEmpty(mEtAccount.getSpinnerText().trim())) {
                        //进行token校验
                        setPhoneEditTextShowStyle(mEtAccount.getSpinnerText().trim(),false,false);
                    }
                    break;
                //更新手机号对应的tokenstatus状态
                case GyConstants.LOGIN_PHONE_MATCH_COMPLETE:
                    // A completed phone match forces a reset when the token is invalid and shows
                    // the placeholder when it is valid.
                    setPhoneEditTextShowStyle((String) msg.obj,true,true);
                    break;
                case GyConstants.LOGIN_PHONE_MATCH_CACHE:
                    // A cached match picks the input box from the account, as in
                    // LOGIN_TOKEN_VERIFICATION_COMPLETE.
                    setPhoneEditTextShowStyle((String) msg.obj,false,false);
                    break;
                case GyConstants.LOGIN_FAIL:
                    // After a failed login the input box follows the account type; mIsTokenLogin
                    // is left unchanged.
                    setPassWordOrCode((String) msg.obj);
                    break;
                case GyConstants.LOGIN_POPWINDOW_CLOSE:
                    mPlaceholderView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
