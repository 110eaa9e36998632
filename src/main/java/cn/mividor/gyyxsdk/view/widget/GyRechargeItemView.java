/*
 * A payment-method picker that inflates its own layout and records which of two payment options
 * the user tapped. GameParamManager.isScreenOrientation() decides which layout is used. In that
 * case two icons swap between selected and plain backgrounds; otherwise two rows toggle the
 * visibility of a check image. Both branches write the field that getCurrentRechargeType()
 * returns, so a caller reads the choice after the user has tapped.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

public class GyRechargeItemView extends RelativeLayout
{

    public static final String ALI_PAY = "alipay";
    public static final String WEIXIN_PAY = "weixinpay";
    /**
     * Stays null until the first tap on either option, and each tap overwrites it, so only the
     * last choice counts.
     */
    private String mCurrentPay = null;
    Context mContext;

    /**
     * Holds what inflate returns. The null check in init keeps the layout from being inflated
     * twice on this object.
     */
    private RelativeLayout layout = null;
    /**
     * Set only in the icon branch of init and left null in the other branch.
     */
    ImageView mIvAlipay, mIvWeiXinpay;

    //竖屏充值
    RelativeLayout rlAlipayLayout,rlWeiXinLayout;
    //竖屏充值ImageView
    ImageView mIvAlipaySelect,mIvWeiXinSelect;


    public GyRechargeItemView(Context context)
    {
        super(context);
        init(context);
    }

    public GyRechargeItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public GyRechargeItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors share this method. Every layout, id and drawable is found by name
     * through RHelper, so these names must match resources packaged with the app.
     */
    private void init(Context context)
    {
        mContext=context;
        if (layout == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (GameParamManager.isScreenOrientation())
            {
                // Passing this as the root attaches the inflated XML to this view and returns the
                // root, which is this RelativeLayout, so the cast holds.
                layout = (RelativeLayout) inflater.inflate(
                        RHelper.getLayoutResIDByName(context, "flypig_widget_recharge_items"),
                        this);
                mIvAlipay = (ImageView) layout
                        .findViewById(RHelper.getIdResIDByName(context, "iv_recharge_alipay"));
                mIvWeiXinpay = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context, "iv_recharge_weixin"));


                // Each icon listener sets the choice and repaints both icons, the tapped one with
                // its selected drawable and the other with its plain one. After any tap, only the
                // tapped icon shows as selected.
                mIvAlipay.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        mCurrentPay = ALI_PAY;
                        mIvAlipay.setBackgroundResource(RHelper.getDrawableResIDByName(mContext,"flypig_recharge_alipay_icon_selected"));
                        mIvWeiXinpay.setBackgroundResource(RHelper.getDrawableResIDByName(mContext,"flypig_recharge_weixin_icon"));
                    }
                });


                mIvWeiXinpay.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        mCurrentPay = WEIXIN_PAY;
                        mIvWeiXinpay.setBackgroundResource(RHelper.getDrawableResIDByName(mContext,"flypig_recharge_weixin_icon_selected"));
                        mIvAlipay.setBackgroundResource(RHelper.getDrawableResIDByName(mContext,"flypig_recharge_alipay_icon"));
                    }
                });
            }
            else
            {
                layout = (RelativeLayout) inflater.inflate(
                        RHelper.getLayoutResIDByName(context, "flypig_widget_protrait_recharge_items"),
                        this);

                mIvAlipaySelect = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context, "iv_select_align"));
                mIvWeiXinSelect = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context, "iv_select_weixin"));

                // The rows take the clicks, not the check images, so a tap anywhere on a row
                // selects it.
                rlAlipayLayout =  (RelativeLayout)layout.findViewById(RHelper.getIdResIDByName(context, "ll_alipay"));
                rlWeiXinLayout =  (RelativeLayout)layout.findViewById(RHelper.getIdResIDByName(context, "ll_weixin"));

                // Example: tapping the Alipay row and then this one leaves mCurrentPay at
                // WEIXIN_PAY, the Alipay mark GONE and this mark VISIBLE.
                rlWeiXinLayout.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        mCurrentPay = WEIXIN_PAY;
                        mIvAlipaySelect.setVisibility(GONE);
                        mIvWeiXinSelect.setVisibility(VISIBLE);
                    }
                });

                rlAlipayLayout.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        mCurrentPay = ALI_PAY;
                        mIvAlipaySelect.setVisibility(VISIBLE);
                        mIvWeiXinSelect.setVisibility(GONE);
                    }
                });
            }


        }


    }

    /**
     * Returns ALI_PAY, WEIXIN_PAY, or null while no option has been tapped.
     */
    public String getCurrentRechargeType()
    {
        return mCurrentPay;
    }
}
