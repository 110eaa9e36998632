/*
 * Title bar that inflates a title layout into itself and exposes only its title text. Each of the
 * three constructors calls init, which inflates the layout and looks up the text view; after that,
 * setTitleTxt sets the shown text.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.RHelper;

public class GyCusTitle extends RelativeLayout {
    private RelativeLayout layout = null;
    TextView mTvTitle;

    public GyCusTitle(Context context) {
        super(context);
        init(context);
    }

    public GyCusTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GyCusTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // layout is still null on the single init call each constructor makes, so the title layout
        // is inflated into this view once.
        if (layout == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) layoutInflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_widget_dialog_title"), this);
        }
        mTvTitle = (TextView) layout.findViewById(RHelper.getIdResIDByName(context, "tv_title_txt"));
    }

    public void setTitleTxt(String txt) {
        mTvTitle.setText(txt);
    }
}
