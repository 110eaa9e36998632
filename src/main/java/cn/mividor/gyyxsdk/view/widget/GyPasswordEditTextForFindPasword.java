/*
 * Password input row for the find-password screens, with a left icon tinted by focus and a right
 * area whose click is handed to an outside listener instead of toggling visibility here. Each
 * constructor calls init, which inflates one of two layouts chosen by
 * GameParamManager.isScreenOrientation() and attaches the listeners. setRightClickListener may be
 * called at any time after construction, because the right-area click reads the listener when it
 * happens. getEditTextTxt returns the current text, and setLeftImgAndRightTvVisibility hides both
 * side areas.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

public class GyPasswordEditTextForFindPasword extends RelativeLayout  {
    // 加载布局
    private RelativeLayout layout = null;

    ImageView mImgEditLeft;

    RelativeLayout mRlEditLeft;

    EditText mEtEditText;
    RelativeLayout mRlRight;
    String onFoucusImgRes;
    String noFoucusImgRes;
    /**
     * 密码是否可见
     */
    boolean showPassword = false;
    /**
     * Set by setRightClickListener and read at click time; it is null until set.
     */
    private OnClickListener mRightClickListener;


    public GyPasswordEditTextForFindPasword(Context context) {
        super(context);
        init(context);
    }

    public GyPasswordEditTextForFindPasword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GyPasswordEditTextForFindPasword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // layout is still null on the single init call each constructor makes, so the layout is
        // inflated once.
        if (layout == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A true result selects flypig_widget_password_edittext_findpassword and false selects
            // the portrait-named variant; both must provide the ids looked up below.
            if (GameParamManager.isScreenOrientation()) {
                layout = (RelativeLayout) layoutInflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_widget_password_edittext_findpassword"), this);
            } else {
                layout = (RelativeLayout) layoutInflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_widget_protrait_password_edittext_findpassword"), this);
            }
        }
        mImgEditLeft = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context, "gy_edittext_img_left"));
        mRlEditLeft = (RelativeLayout) layout.findViewById(RHelper.getIdResIDByName(context, "gy_rl_edittext_right"));
        mEtEditText = (EditText) layout.findViewById(RHelper.getIdResIDByName(context, "gy_et_edittext"));
        mRlRight = (RelativeLayout) layout.findViewById(RHelper.getIdResIDByName(context, "gy_rl_edittext_right"));

        mEtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                // Gaining focus tints the left icon with gyyx_button_on, and losing it tints the
                // icon with gyyx_button_off.
                if (hasfocus) {
                    int colorOn = getResources().getColor(RHelper.getColorResIDByName(context, "gyyx_button_on"));
                    mImgEditLeft.setColorFilter(colorOn);
                } else {
                    int colorOff = getResources().getColor(RHelper.getColorResIDByName(context, "gyyx_button_off"));
                    mImgEditLeft.setColorFilter(colorOff);
                }
            }
        });


        mRlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored; after that, the clicked view is
                // passed on to the listener.
                if (mRightClickListener == null) {
                    return;
                }
                mRightClickListener.onClick(v);
            }
        });

    }


    public void setEditHint(String hint) {
        mEtEditText.setHint(hint);
    }

    /**
     * 右侧点击监听
     * @param onClickListener
     */
    public void setRightClickListener(OnClickListener onClickListener){
        this.mRightClickListener=onClickListener;
    }

    public String getEditTextTxt() {
        // Appending the Editable to an empty string returns its text as a String.
        return "" + mEtEditText.getText();
    }

    /**
     * Both views are set to GONE, so they take no space; no method in this class shows them again.
     */
    public void setLeftImgAndRightTvVisibility() {
        mImgEditLeft.setVisibility(View.GONE);
        mRlRight.setVisibility(View.GONE);
    }
}
