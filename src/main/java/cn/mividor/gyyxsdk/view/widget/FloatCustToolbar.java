/*
 * Custom title bar that inflates a landscape or portrait layout into itself and exposes a back
 * area and a title text. The two-argument constructor, which Android uses when the view is
 * declared in XML, does the inflating and the view lookups. Callers then attach a back listener,
 * set the title or hide the back area.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

public class FloatCustToolbar extends RelativeLayout{
    private RelativeLayout ivFloatBackImage;
    private TextView tvFloatTitleName;

    public FloatCustToolbar(Context context) {
        super(context);
    }

    public FloatCustToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(GameParamManager.isScreenOrientation()){
            // Inflating with this as the root attaches the layout's children directly to the
            // toolbar, so the findViewById calls below find them.
            mInflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_float_custome_titlebar"),this);
        }else{
            mInflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_float_protrait_custome_titlebar"),this);
        }
        ivFloatBackImage= (RelativeLayout) findViewById(RHelper.getIdResIDByName(context, "ll_back"));
        tvFloatTitleName= (TextView) findViewById(RHelper.getIdResIDByName(context, "tv_floatbar_txt"));
    }

    /**
     *左侧返回按钮的点击监听
     * @param listener
     */
    public void setOnLeftImageClickListener(final OnLeftImageClickListener listener){
        // The listener is captured when this method is called; a null listener leaves the back
        // area clickable but doing nothing.
        ivFloatBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v);
                }
            }
        });
    }

    /**
     * 设置标题
     * @param titleName
     */
    public void setTitleText(String titleName){
        tvFloatTitleName.setClickable(false);
        tvFloatTitleName.setText(titleName);
    }

    /**
     * 隐藏返回按钮
     */
    public void setLeftImageGone(){
        ivFloatBackImage.setVisibility(View.GONE);
    }

    /**
     * 左侧返回按钮的点击回调，
     */
    public interface OnLeftImageClickListener {
        void onImageClick(View v);
    }
}
