/*
 * SMS verification-code field with a send button that runs a countdown. init inflates the
 * landscape or portrait layout, limits input to numbers, tints the left icon by focus and forwards
 * button clicks to the listener given through setOnSendClick. startTimer disables the button and
 * schedules a java.util.Timer. Its ticks hop to the UI thread through UIThreadUtil and show the
 * remaining seconds; when the count runs out they restore the button text and clickability and
 * reset the count to 60.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * MainClass:短信验证码输入框控件<br>
 */
public class GyCheckSmsCodeEditText extends RelativeLayout {

    ImageView mImgEditLeft;
    ImageView mImgEditRight;
    RelativeLayout mRlEditLeft;
    EditText mEtEditText;
    String onFoucusImgRes;
    String noFoucusImgRes;
    Button mBtnSendSmsCode;
    Context mContext;
    private RelativeLayout layout = null;

    public GyCheckSmsCodeEditText(Context context) {//写在Activity中使用直接new实例是用这个方法
        super(context);
        init(context);
    }

    public GyCheckSmsCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GyCheckSmsCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        LayoutInflater mInflater;
        if (layout == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(GameParamManager.isScreenOrientation()){
                layout = (RelativeLayout) mInflater.inflate(RHelper.getLayoutResIDByName(context,"flypig_widget_check_code_edittext"), this);
            }else{
                layout = (RelativeLayout) mInflater.inflate(RHelper.getLayoutResIDByName(context,"flypig_protrait_widget_check_code_edittext"), this);
            }
        }

        mImgEditLeft = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context,"gy_edittext_img_left"));
        mImgEditRight = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context,"gy_img_edittext_right"));
        mRlEditLeft = (RelativeLayout) layout.findViewById(RHelper.getIdResIDByName(context,"gy_rl_edittext_right"));
        mEtEditText = (EditText) layout.findViewById(RHelper.getIdResIDByName(context,"gy_et_edittext"));
        // A numeric input type makes the soft keyboard offer digits for the code.
        mEtEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mBtnSendSmsCode = (Button) layout.findViewById(RHelper.getIdResIDByName(context,"gy_btn_check_code"));

        mEtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int color = getResources().getColor(RHelper.getColorResIDByName(mContext,"gyyx_button_on"));
                    mImgEditLeft.setColorFilter(color);
                }else {
                    int color = getResources().getColor(RHelper.getColorResIDByName(mContext,"gyyx_button_off"));
                    mImgEditLeft.setColorFilter(color);
                }
            }
        });

        mBtnSendSmsCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnSendClick can be called after
                // construction.
                listener.onClick(v);
            }
        });

    }



    /**
     * 设置提示文字<br>
     * @param hint
     */
    public void setEditHint(String hint){
        mEtEditText.setHint(hint);
    }
    public void setSendSmsBtnTxt(String btnTxt){
        mBtnSendSmsCode.setText(btnTxt);
    }
    /**
     * 获取输入框里面的内容<br>
     *
     * @return String<br>
     */
    public String getEditTextTxt(){
        return mEtEditText.getText()+"";
    }

    OnClickListener listener;
     Timer timer;
     /**
      * Seconds left in the countdown; the ticks share it, and it goes back to 60 once it reaches
      * zero.
      */
     int timerValue =60;
    public void setOnSendClick(OnClickListener listener) {
        this.listener=listener;

    }

    public void startTimer(){
        // The button is disabled first, so taps cannot trigger another send while the countdown
        // runs.
        mBtnSendSmsCode.setClickable(false);

        compareCheckCodeBtn();
    }
    private void compareCheckCodeBtn() {

        timer = new Timer();
        // The first tick comes after 100 ms, then one every 1000 ms, on the Timer's own background
        // thread.
        timer.schedule(new MyTimer(), 100, 1000);
    }
    class MyTimer extends TimerTask {

        @Override
        public void run() {
            // The view updates are posted through UIThreadUtil because the Timer calls run() off
            // the main thread, where views must not be touched.
            UIThreadUtil.runRunable(mContext,new Runnable() {
                @Override
                public void run() {
                    // Starting from 60, the button shows 60, 59 and so on down to 1 over about a
                    // minute; the tick after it shows 1 finds 0 and ends the countdown.
                    if (timerValue > 0) {
                        mBtnSendSmsCode.setText(String.valueOf(timerValue));
                        timerValue--;
                    } else {
                        // Cancelling stops further ticks, and resetting to 60 lets the next
                        // startTimer count a full minute again.
                        timer.cancel();
                        mBtnSendSmsCode.setText("重新获取");
                        mBtnSendSmsCode.setClickable(true);
                        timerValue = 60;
                    }

                }
            });
        }
    }
}
