/*
 * Account-entry field with a drop-down of cached account names, combining an EditText, an expand
 * arrow and a ListPopupWindow anchored under the field. setItemData or setAdapter must run first
 * to create the popup and its adapter, and setHandler must supply the Handler that receives every
 * result. Text changes go through afterTextChanged, which tells the handler whether the text came
 * from the cache or was typed, then filters the list. Picking an item or calling setText marks the
 * next change as a cached selection. When the popup is dismissed, the arrow is reset and a close
 * message goes to the same handler.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.adapter.GyEditSpinnerAdapter;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;

import java.util.List;

/**
 * gy账号登录界面
 * 判断是否能输入密码
 */
public class GyEditSpinner extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {


    private Context mContext;
    private EditText mEditText;
    private ImageView mRightIv;
    private ListPopupWindow mListPopupWindow;
    private Animation mAnimation;
    private Animation mResetAnimation;
    private GyEditSpinnerAdapter mAdapter;
    /**
     * Time of the last popup dismissal; onClick uses it to ignore taps that come within 200 ms of
     * it.
     */
    private long mPopupWindowHideTime;

    /**
     * Overlay above the arrow that is routed to the same onClick; it is clickable only after the
     * popup has been shown.
     */
    private View mRightImageTopView;
    private Handler mHandler;

    // 是否是match item 模式
    private boolean mIsTokenValid = false;
    /**
     * Length of the text after the previous afterTextChanged pass; a drop below it while
     * mIsTokenValid is set is read as a deletion. Code that replaces the text resets it to 0
     * first, so a replacement is never read as a deletion.
     */
    private int mInputTextLength = 0;
    // 是否是选择了历史列表项
    private boolean mIsSelectedCachedAccount = false;


    /**
     * <b>function:</b> 初始化GyEditspinner
     *
     * @param packageContext
     * @param attrs
     */
    public GyEditSpinner(Context packageContext, AttributeSet attrs) {
        super(packageContext, attrs);
        mContext = packageContext;
        initView();
        initAnimation();
    }

    /**
     * Each call builds a new adapter from the list and hands it to the popup, creating the popup
     * on the first call.
     */
    public void setItemData(List<String> dataList) {
        mAdapter = new GyEditSpinnerAdapter(mContext, dataList);
        setAdapter(mAdapter);
    }

    /**
     * The flag and the zeroed length are set before setText because setText fires afterTextChanged
     * at once; that pass consumes the flag and reports the text as a cached account.
     */
    public void setText(String text) {
        mInputTextLength = 0;
        mIsSelectedCachedAccount = true;
        mEditText.setText(text);
    }

    public void setTextColor(int color) {
        mEditText.setTextColor(color);
    }

    public String getText(){
        return mEditText.getText().toString();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setAdapter(GyEditSpinnerAdapter adapter) {
        this.mAdapter = adapter;
        setBaseAdapter(mAdapter);
    }


    private void initAnimation() {
        // Turns the arrow from 0 to -90 degrees about its centre in 300 ms when the list opens,
        // and mResetAnimation turns it back on dismissal; both act on top of the 90-degree
        // rotation set in initView.
        mAnimation = new RotateAnimation(
                0f, -90f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(300);
        //设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        mAnimation.setFillAfter(true);

        mResetAnimation = new RotateAnimation(
                -90f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mResetAnimation.setDuration(300);
        mResetAnimation.setFillAfter(true);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(RHelper.getLayoutResIDByName(mContext, "flypig_widget_edit_spinner"), this);
        mEditText = (EditText) findViewById(RHelper.getIdResIDByName(mContext, "gy_spinner_account_edittext"));
        mRightIv = (ImageView) findViewById(RHelper.getIdResIDByName(mContext, "gy_spinner_expand"));
        mRightImageTopView = findViewById(RHelper.getIdResIDByName(mContext, "gy_spinner_expand_above"));
        mRightImageTopView.setOnClickListener(this);
        // Stays unclickable until the popup's show override enables it.
        mRightImageTopView.setClickable(false);
        mRightIv.setOnClickListener(this);
        mRightIv.setRotation(90f);
        mEditText.addTextChangedListener(this);
    }


    /**
     * Creates the popup lazily so it exists before any adapter is attached; later calls only swap
     * the adapter.
     */
    private final void setBaseAdapter(final BaseAdapter adapter) {
        if (mListPopupWindow == null) {
            initPopupWindow();
        }
        mListPopupWindow.setAdapter(adapter);
    }

    private void initPopupWindow() {
        // show is overridden so that the overlay above the arrow becomes clickable whenever the
        // list appears.
        mListPopupWindow = new ListPopupWindow(mContext) {
            @Override
            public void show() {
                super.show();
                mRightImageTopView.setClickable(true);
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };

        mListPopupWindow.setOnItemClickListener(this);
        mListPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mListPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        mListPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mListPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Anchoring to the EditText places the list directly below the input field.
        mListPopupWindow.setAnchorView(mEditText);
        mListPopupWindow.setListSelector(mContext.getResources().getDrawable(RHelper.getDrawableResIDByName(mContext, "flypig_spinner_itme_selector")));
        mListPopupWindow.setBackgroundDrawable(null);

        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Recording the dismissal time lets onClick drop a tap that lands within 200 ms,
                // such as the same tap that closed the popup, so the list is not reopened at once.
                mPopupWindowHideTime = System.currentTimeMillis();
                mRightIv.startAnimation(mResetAnimation);
                // Needs setHandler to have been called; this tells the handler that the list
                // closed, through GyConstants.LOGIN_POPWINDOW_CLOSE.
                Message message = mHandler.obtainMessage();
                message.what = GyConstants.LOGIN_POPWINDOW_CLOSE;
                mHandler.sendMessage(message);
            }
        });

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public final void onClick(View v) {
        // 200ms内再次点击，直接返回
        if (System.currentTimeMillis() - mPopupWindowHideTime > 200 && mAdapter != null && mListPopupWindow != null) {
            showFilterData("");
            mRightIv.startAnimation(mAnimation);
            showPopWindow();
        }

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure here, such as an adapter that is not a GyEditSpinnerAdapter, is caught and
        // logged.
        try {
            // Set before setText so that the resulting afterTextChanged reports the picked name
            // with LOGIN_PHONE_MATCH_CACHE.
            mIsSelectedCachedAccount = true;
            mInputTextLength = 0;
            GyEditSpinnerAdapter adapter = (GyEditSpinnerAdapter) parent.getAdapter();
            String selectName = adapter.getItemString(position);
            mEditText.setText(selectName);
            // Disables the overlay again before closing; the dismissal then resets the arrow and
            // notifies the handler.
            mRightImageTopView.setClickable(false);
            mListPopupWindow.dismiss();
        } catch (Exception e) {
            LOGGER.info(e);
        }
    }

    /**
     * Shows the popup only when an adapter is attached; with a popup but no adapter, it dismisses
     * instead.
     */
    private void showPopWindow() {
        if (mListPopupWindow != null && mAdapter != null) {
            mListPopupWindow.show();
        } else if (mListPopupWindow != null) {
            mListPopupWindow.dismiss();
        }
    }

    public void setDropDownIconShowState(int visible) {
        mRightIv.setVisibility(visible);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 输入变化监听
     *
     * @param editable
     */
    @Override
    public final void afterTextChanged(Editable editable) {

        try {
            // Deleting while the token state is valid clears the whole field. Example: the field
            // held "abc" (mInputTextLength 3) and one character is removed, leaving length 2, so
            // the field is set to "". That re-enters this method with the length already 0 and the
            // token flag false, so the inner pass reports the empty text and dismisses the popup.
            if (mInputTextLength > editable.length() && mIsTokenValid) {
                mInputTextLength = 0;
                mIsTokenValid = false;
                mEditText.setText("");
                return;
            }
            // 如果不是选择下拉列表项所选择的setText, 并且该保存的账号中不存在这个输入值, 则说明该账号为输入新账号
            if (mIsSelectedCachedAccount || mAdapter.isMatchKeyWord(editable.toString())) {
                mIsSelectedCachedAccount = false;
                Message message = mHandler.obtainMessage();
                message.what = GyConstants.LOGIN_PHONE_MATCH_CACHE;
                message.obj = editable.toString();
                mHandler.sendMessage(message);
            } else {
                Message message = mHandler.obtainMessage();
                message.what = GyConstants.LOGIN_PHONE_MATCH_COMPLETE;
                message.obj = editable.toString();
                mHandler.sendMessage(message);
            }
            // Stored after reporting so that the next pass can compare lengths.
            mInputTextLength = editable.length();

            String userName = editable.toString();
            // Empty text closes the list; any other text filters it.
            if (TextUtils.isEmpty(userName) || mInputTextLength == 0) {
                mListPopupWindow.dismiss();
            } else {
                showFilterData(userName);
            }
            // Keeps the cursor at the end, including after text set from code.
            mEditText.setSelection(userName.length());
        } catch (Exception e) {
            LOGGER.info(e);
        }
    }

    public EditText getmEditText() {
        return mEditText;
    }

    /**
     * While true, the next shortening of the text clears the field, and that clear resets the
     * flag.
     */
    public void setTokenValidState(boolean tokenValid) {
        this.mIsTokenValid = tokenValid;
    }

    /**
     * With no popup or no adapter, any visible popup is closed and nothing is filtered. Otherwise
     * the result of onFilter decides: true dismisses the list, and false shows it if it is hidden.
     */
    private void showFilterData(String userName) {
        if (mListPopupWindow == null || mAdapter == null) {
            if (mListPopupWindow != null) {
                mListPopupWindow.dismiss();
            }
            return;
        }
        if (mAdapter.onFilter(userName)) {
            mListPopupWindow.dismiss();
        } else if (!mListPopupWindow.isShowing()) {
            mListPopupWindow.show();
        }
    }

    /**
     * Does nothing before setItemData or setAdapter has created the popup.
     */
    public void dismiss() {
        if (mListPopupWindow != null) {
            mListPopupWindow.dismiss();
        }
    }
}
