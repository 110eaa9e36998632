/*
 * Privacy consent dialog. It shows HTML text whose two term links open in the app through
 * GyAgreeContentActivity, plus optional extra text passed in the intent. Agreeing records a
 * statistics point, opens GyLoginMainActivity and stores ACCEPT_TERMS as "close". Disagreeing
 * records the other point, stores "open" and sends the user to the home screen. The back key is
 * swallowed, so one of the two buttons must be pressed to leave.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mividor.gyyxsdk.R;
import cn.mividor.gyyxsdk.model.InitDataModel;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.activity.GyAgreeContentActivity;
import cn.mividor.gyyxsdk.view.activity.GyBaseActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;

/**
 *隐私政策授权弹窗
 */

public class GyPrivacyPolicyActivity extends GyBaseActivity {


    private Button btnAgree;
    private Button btnDisagree;
    private BasePresenter basePresenter;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only by the two button handlers, to send the agree or disagree statistics point.
        basePresenter=new BasePresenter(this);
        if (GameParamManager.isScreenOrientation()) {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_privacy_policy"));
        } else {
            setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_protrait_privacy_policy"));
        }
        initView();
        initEvent();
    }

    private void initView(){
        btnAgree = findViewById(RHelper.getIdResIDByName(this,"btn_privacy_agree"));
        btnDisagree = findViewById(RHelper.getIdResIDByName(this,"btn_privacy_disagree"));
        tvContent = findViewById(RHelper.getIdResIDByName(this,"tv_content"));
        // getClickableHtml turns the anchors into clickable spans handled in the app. Without the
        // LinkMovementMethod set below, taps on them would not reach those spans.
        tvContent.setText(getClickableHtml("请您在使用本游戏前充分阅读<br/>"+
                "<a href= \"http://account.mobile.example/accept/terms/route/v3?terms=privacy\">《服务条款》</a>"+
                "<a href= \"http://account.mobile.example/accept/terms/route/v3?terms=service\">《隐私协议》</a>"+
                "各条款，了解我们对您个人信息的处理规则及申请权限的目的。"+
                "点击“同意”按钮代表您已同意前述协议及本指引"));

        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initEvent(){
        // Extra text from the launching intent is appended as plain text after a blank line; null
        // or empty adds nothing.
        String acceptTermsContent=getIntent().getStringExtra("acceptTermsContent");
        if (!TextUtils.isEmpty(acceptTermsContent)){
            tvContent.append("\n"+" \n"+acceptTermsContent);
        }

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePresenter.sendPoint(StatisticsModel.PointType.AGREE_USER_PRIVACY);
                InitDataModel initDataModel=new InitDataModel(GyPrivacyPolicyActivity.this);
                // The login screen is started and the consent value saved before this dialog
                // finishes.
                startActivity(new Intent(GyPrivacyPolicyActivity.this,GyLoginMainActivity.class));
                initDataModel.saveSystemData(SharepreferenceEnum.ACCEPT_TERMS, "close");
                finish();
            }
        });

       btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePresenter.sendPoint(StatisticsModel.PointType.DISAGREE_USER_PRIVACY);
                InitDataModel initDataModel=new InitDataModel(GyPrivacyPolicyActivity.this);
                initDataModel.saveSystemData(SharepreferenceEnum.ACCEPT_TERMS, "open");
                Intent intent = new Intent();
                // MAIN plus the HOME category opens the launcher. NEW_TASK lets it start outside
                // this app's task.
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Parses the HTML, then copies it into a mutable builder so each URLSpan can get a
     * ClickableSpan over the same text. The original URLSpans are left in place.
     */
    private CharSequence getClickableHtml(String content){
        Spanned spannedHtml= Html.fromHtml(content);
        SpannableStringBuilder clickableHtmlBuilder=new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls=clickableHtmlBuilder.getSpans(0,spannedHtml.length(),URLSpan.class);
        for (final URLSpan span:urls){
            setLinkClickable(clickableHtmlBuilder,span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder,final URLSpan span){
        // Reusing the URLSpan's start, end and flags makes the new span cover exactly the same
        // link text.
        int start=clickableHtmlBuilder.getSpanStart(span);
        int end=clickableHtmlBuilder.getSpanEnd(span);
        int flags=clickableHtmlBuilder.getSpanFlags(span);
        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String terms=span.getURL();
                Intent intent=new Intent(GyPrivacyPolicyActivity.this,GyAgreeContentActivity.class);
                // A URL containing "service" adds service_terms_type user_privacy_protocol. Any
                // other URL, including an empty one, opens GyAgreeContentActivity with no extra.
                // In the text built in initView, the second anchor's URL contains "service" and
                // the first's does not.
                if (!TextUtils.isEmpty(terms) && terms.contains("service")){
                    intent.putExtra("service_terms_type","user_privacy_protocol");
                }
                startActivity(intent);
            }
            //UpdateAppearance：属于更新文本属性一类接口，可以在这里设置样式如颜色
            @Override
            public void updateDrawState(TextPaint ds) {
                // The colour resource is read as a string and parsed, so it must resolve to a form
                // Color.parseColor accepts, such as #RRGGBB, or parsing throws. Underlining is
                // turned off.
                ds.setColor(Color.parseColor(getResources().getString(R.color.gyyx_dialog_btn_background)));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog up until a button is pressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
