/*
 * Account input widget that holds two alternative inputs in one inflated layout: a plain EditText
 * and a GyEditSpinner that lists saved accounts. Every constructor ends in init, which inflates
 * the landscape or portrait layout, looks up the children and tints the left icon by focus for
 * either input. setShowPhoneEditText hides the plain field and shows and fills the spinner.
 * setHandler and setTokenValidState store their value here and also forward it to the spinner, and
 * dismiss closes the spinner's popup.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

import java.util.List;

/**
 * MainClass:帐号输入框控件<br>
 */
public class GyAccountEditText extends RelativeLayout{

    private RelativeLayout layout = null;

    Handler mHandler;
    ImageView mImgEditLeft;
    ImageView mImgEditRight;
    RelativeLayout mRlEditLeft;
    String onFoucusImgRes;
    String noFoucusImgRes;
    GyEditSpinner mSpAccount;
    EditText mEtEditText;
    boolean mIsTokenValid=false;

    public GyAccountEditText(Context context) {//写在Activity中使用直接new实例是用这个方法
        // Chains to the two-argument constructor with null attributes, which in turn reaches the
        // three-argument one and init.
        this(context, null);
    }

    public GyAccountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GyAccountEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater mInflater;
        // layout is null on the first init, so inflation happens once per instance; inflate with
        // this as the root returns this widget itself, so the cast holds.
        if (layout == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(GameParamManager.isScreenOrientation()){
                layout = (RelativeLayout) mInflater.inflate(RHelper.getLayoutResIDByName(context,"flypig_widget_account_edittext"), this);
            }else{
                layout = (RelativeLayout) mInflater.inflate(RHelper.getLayoutResIDByName(context,"flypig_protrait_widget_account_edittext"), this);
            }
        }

        mImgEditLeft = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context,"gy_edittext_img_left"));
        mImgEditRight = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context,"gy_img_edittext_right"));
        mRlEditLeft = (RelativeLayout) layout.findViewById(RHelper.getIdResIDByName(context,"gy_rl_edittext_right"));
        mEtEditText = (EditText) layout.findViewById(RHelper.getIdResIDByName(context,"gy_account_et_edittext"));

        mEtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setAccountIconFocusState(context,hasFocus);
            }
        });

        // This lookup is done on this rather than on layout, but both are the same view because
        // inflate returned the root.
        mSpAccount= (GyEditSpinner) findViewById(RHelper.getIdResIDByName(context,"edit_sp_account"));
        // The spinner's inner EditText gets the same focus handler, so the icon tint follows
        // whichever input is showing.
        mSpAccount.getmEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setAccountIconFocusState(context,hasFocus);
            }
        });
    }

    /**
     * 根据焦点状态设置左侧图标颜色
     * @param context
     * @param hasFocus
     */
    private void setAccountIconFocusState(Context context, boolean hasFocus) {
        // Both colours are looked up by resource name at runtime: gaining focus gives
        // gyyx_button_on and losing it gives gyyx_button_off.
        if(hasFocus){
            int color = getResources().getColor(RHelper.getColorResIDByName(context,"gyyx_button_on"));
            mImgEditLeft.setColorFilter(color);
        }else {
            int color = getResources().getColor(RHelper.getColorResIDByName(context,"gyyx_button_off"));
            mImgEditLeft.setColorFilter(color);
        }
    }

    /**
     * 设置提示文字<br>
     * @param hint
     */
    public void setEditHint(String hint){
        mEtEditText.setHint(hint);
    }

    /**
     * 获取输入框里面的内容<br>
     *
     * @return String<br>
     */
    public String getEditTextTxt(){
        // Appending an empty string turns the Editable into a plain String.
        return mEtEditText.getText()+"";
    }
    /**
     * Reads the spinner input, which setShowPhoneEditText makes the visible one; getEditTextTxt
     * reads the plain field instead.
     */
    public String getSpinnerText(){
        return mSpAccount.getText();
    }

    /**
     * 设置EditText的ImeOptions属性<br>
     * @param value
     */
    public void setEditImeOptions(int value){
        mEtEditText.setImeOptions(value);
    }

    /**
     * 隐藏左边的帐户位置的图标<br>
     */
    public void setImgEditLeftVisibility(){
        mImgEditLeft.setVisibility(View.GONE);
    }



    /**
     * 显示下拉帐号输入框，并填入已有的帐号列表<br>
     * @param data
     * @param phoneNumber
     */
    public void setShowPhoneEditText(List<String> data,String phoneNumber){
        // Switches from the plain field to the spinner; the phoneNumber argument becomes the hint,
        // not the text.
        mSpAccount.setVisibility(View.VISIBLE);
        mEtEditText.setVisibility(View.GONE);
        mSpAccount.setHint(phoneNumber);
        // With data ["a","b"], "a" is prefilled, both entries become dropdown items and the arrow
        // shows; with null or empty data the arrow is INVISIBLE, so it keeps its space in the
        // layout.
        if(data!=null&&data.size()>0){
            mSpAccount.setText(data.get(0));
            mSpAccount.setItemData(data);
            mSpAccount.setDropDownIconShowState(View.VISIBLE);
        }else{
            mSpAccount.setDropDownIconShowState(View.INVISIBLE);
        }
    }


    public void setHandler(Handler handler){
        mHandler = handler;
        mSpAccount.setHandler(handler);
    }

    /**
     * The flag is kept locally and also pushed to the spinner.
     */
    public void setTokenValidState(boolean b) {
        mIsTokenValid=b;
        mSpAccount.setTokenValidState(b);
    }


    /**
     * 撤销PopupWindow
     */
    public void dismiss() {
        // The null check covers only the spinner reference before its popup is closed.
        if(mSpAccount!=null)
        mSpAccount.dismiss();
    }
}
