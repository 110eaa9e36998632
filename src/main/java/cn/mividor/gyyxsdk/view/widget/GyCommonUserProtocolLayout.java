/*
 * Builds the agreement row of a registration screen: an image acting as a checkbox, whose state
 * starts as checked, plus two text links that each open GyAgreeContentActivity. The views are
 * inflated and wired once in the constructor. After that, a tap on the image flips mIsChecked,
 * swaps its drawable and reports the new state to the listener set through
 * setOnCheckedChangeListener. setClickOff forces the unchecked state from code.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.activity.GyAgreeContentActivity;

/**
 * 描述：注册界面隐私协议
 */
public class GyCommonUserProtocolLayout extends RelativeLayout{

    private Context mContext;

    private TextView mAgreeTerms;
    private TextView mAgreeProtocol;
    private ImageView mAgreeContent;

    /**
     * Starts true, so the agreement counts as accepted until the user taps the image or
     * setClickOff runs; the first drawable shown comes from the inflated layout, not from this
     * field.
     */
    private boolean mIsChecked = true;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Receives the checked state after each user tap on the image; setClickOff does not call it.
     */
    public interface OnCheckedChangeListener {
        void onAgreeContentChecked(boolean isChecked);
    }

    /**
     * Only the two-argument constructor exists, which is the one used when the view is inflated
     * from XML.
     */
    public GyCommonUserProtocolLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;

        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(RHelper.getLayoutResIDByName(mContext, "flypig_common_agree_terms_protocol"), this);

        mAgreeContent = findViewById(RHelper.getIdResIDByName(mContext, "iv_agree_content"));
        mAgreeTerms = findViewById(RHelper.getIdResIDByName(mContext, "tv_agree_terms"));
        mAgreeProtocol = findViewById(RHelper.getIdResIDByName(mContext, "tv_agree_protocol"));

        mAgreeContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the state: true becomes false with the off drawable, and false
                // becomes true with the on drawable.
                if (mIsChecked) {
                    mIsChecked = false;
                    mAgreeContent.setBackgroundResource(RHelper.getDrawableResIDByName(mContext, "flypig_agree_content_off"));
                } else {
                    mIsChecked = true;
                    mAgreeContent.setBackgroundResource(RHelper.getDrawableResIDByName(mContext, "flypig_agree_content_on"));
                }
                // The listener is optional; with none set, a tap only changes the state and the
                // image.
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onAgreeContentChecked(mIsChecked);
                }
            }
        });

        mAgreeProtocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GyAgreeContentActivity.class);
                // This extra is what sets the privacy-protocol link apart; the terms link below
                // starts the same activity with no extra.
                intent.putExtra("service_terms_type", "user_privacy_protocol");
                mContext.startActivity(intent);
            }
        });

        mAgreeTerms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GyAgreeContentActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Unchecks and shows the off drawable without notifying the listener.
     */
    public void setClickOff(){
        mIsChecked = false;
        mAgreeContent.setBackgroundResource(RHelper.getDrawableResIDByName(mContext, "flypig_agree_content_off"));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }
}
