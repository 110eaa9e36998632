/*
 * Shows a picture verification code, collects the user's answer and returns it to the screen that
 * started it. Each image load stores the cookie that came with it in mCookie, so the answer pairs
 * with the picture currently shown. Submitting goes through GyPictureVerificationPresenter, which
 * can read the answer and the cookie through getPictureVerfityCode and getCookie. CloseActivity
 * returns both with result VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG, under the "cookie" and "code"
 * keys that the SMS screens read.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.mividor.gyyxsdk.presenter.account.GyPictureVerificationPresenter;
import cn.mividor.gyyxsdk.utils.BitmapLoadUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IGyPictureVerificationView;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;

public class GyPictureVerificationActivity extends GyBaseActivity implements IGyPictureVerificationView {
    private ImageView ivVerfityPicture;
    private Button btnPictureCodeVerify;
    private GyAccountEditText etVerfityCode;
    private GyPictureVerificationPresenter mGyPictureVerificationPresenter;
    /**
     * Target size in pixels for the displayed image; the bitmap is stretched to 1000 by 300
     * whatever its own size.
     */
    private int newWidth = 1000;
    private int newHeight = 300;
    /**
     * Cookie from the most recent image load; it stays null until the first load calls back.
     */
    private String mCookie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_picture_verification"));
        mGyPictureVerificationPresenter = new GyPictureVerificationPresenter(this, this);
        initView();
        initEvent();
    }

    private void initView() {
        etVerfityCode = (GyAccountEditText) findViewById(RHelper.getIdResIDByName(this,"et_verfity_code"));
        ivVerfityPicture = (ImageView) findViewById(RHelper.getIdResIDByName(this,"iv_verfity_picture"));
        btnPictureCodeVerify = (Button) findViewById(RHelper.getIdResIDByName(this,"btn_picture_code_commit"));
    }

    private void initEvent() {
        // The first picture is requested before the listeners are attached; tapping the image
        // later fetches a new one and replaces the cookie.
        showPictureVerificationCode();
        ivVerfityPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureVerificationCode();
            }
        });
        btnPictureCodeVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGyPictureVerificationPresenter.personPictureCodeVerify();
            }
        });
    }

    private void showPictureVerificationCode(){
        BitmapLoadUtil.onLoadImage(new BitmapLoadUtil.OnLoadImageListener() {
            @Override
            public void onLoadImage(Bitmap bitmap, String cookie) {
                mCookie = cookie;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x60 image
                // gets 5.0 and 5.0, while a 100x50 image gets 10.0 and 6.0, and both end at
                // 1000x300.
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth,scaleHeight);
                // The filter flag smooths the enlarged pixels.
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);
                ivVerfityPicture.setImageBitmap(resizeBmp);
            }
        });

    }

    @Override
    public String getPictureVerfityCode() {
        // Trimmed so that stray spaces around the typed code do not count.
        return etVerfityCode.getEditTextTxt().trim();
    }

    @Override
    public void CloseActivity() {
        // The code is read and trimmed again here, so it matches what getPictureVerfityCode
        // returns at the moment of closing.
        Intent intent = new Intent();
        intent.putExtra("cookie", mCookie);
        intent.putExtra("code", etVerfityCode.getEditTextTxt().trim());
        setResult(GyConstants.VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG, intent);
        finish();
    }

    @Override
    public String getCookie() {
        return mCookie;
    }

    @Override
    public void sendedSmsCodeSuccess(String mPhoneOrAccount, String phoneMask) {

    }
}
