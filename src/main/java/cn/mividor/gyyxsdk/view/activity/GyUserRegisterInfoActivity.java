/*
 * Shows the account and password passed in the starting intent, then, about 800 ms after creation,
 * saves a picture of the main layout to the photo album so the user keeps a copy of the
 * credentials. If the storage permissions are missing, it requests them and retries the save when
 * the first requested permission is granted. The title text switches between a success message and
 * a fallback message depending on the outcome. The enter-game button either forwards a recharge
 * bundle to GyRechargeActivity or just closes the screen.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.BitmapLoadUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.PermissionsCheckUtil;
import cn.mividor.gyyxsdk.utils.RHelper;

import java.util.List;

public class GyUserRegisterInfoActivity extends GyBaseActivity {

    private LinearLayout mMainView; // 保存截图的时候保存的view
    private TextView mTvRegisterAccountTitle;   // 提示截屏成功.
    private TextView mTvAccount;
    private TextView mTvPassword;
    private Button mBtnEnterGame; // 进入游戏按钮.

    /**
     * Set only by saveRegisterAccountInfo: true when the image reached the album; false makes the
     * fallback text replace the success title.
     */
    private boolean mIsCapTureSuccess = false; // 判断是否截屏成功.

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult so that other
     * permission results are ignored.
     */
    private final int REQUEST_CODE = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, like every view id below, is looked up by its resource name at runtime
        // through RHelper.
        setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_user_register_info"));

        // initView must run first because initEvent and setValue both use the view fields it
        // fills; in another order they would hit null references.
        initView();

        initEvent();

        setValue();

        // 延时800ms后在进行截取屏幕.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The Handler is created in onCreate on the main thread, so this runs on the UI
                // thread. If the view has not been drawn by then, getDrawingCache can return null
                // and the whole-screen capture is used instead.
                saveRegisterAccountInfo();
            }
        },800);
    }



    /**
     * 从界面传递的intent获取数据并设置到提示页面
     */
    private void setValue(){

        // A missing extra yields null, which TextView.setText shows as empty text.
        Intent intent = getIntent();

        String account = intent.getStringExtra("formal_account");
        String password = intent.getStringExtra("formal_password");

        mTvAccount.setText(account);
        mTvPassword.setText(password);

    }

    private void initView(){

        mTvAccount = (TextView) findViewById(RHelper.getIdResIDByName(this,"tv_account"));
        mTvPassword = (TextView) findViewById(RHelper.getIdResIDByName(this,"tv_password"));
        mBtnEnterGame = (Button) findViewById(RHelper.getIdResIDByName(this,"btn_enter_game"));
        mMainView = (LinearLayout) findViewById(RHelper.getIdResIDByName(this,"ll_register_main_view"));
        mTvRegisterAccountTitle = (TextView) findViewById(RHelper.getIdResIDByName(this,"tv_register_account_title"));

    }


    private void initEvent(){

        mBtnEnterGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visitor who gave a real name while buying goes on to pay.
                Bundle rechargeInfo = getIntent().getBundleExtra("rechargeInfo");
                // Without the bundle the activity just closes; with it, the recharge screen is
                // started first, and this one still finishes below.
                if (rechargeInfo != null) {
                    startActivity(new Intent(GyUserRegisterInfoActivity.this, GyRechargeActivity.class)
                            .putExtra("rechargeInfo", rechargeInfo));
                }
                finish();
            }
        });

    }


    /**
     * 判断是否存储权限.
     */
    private void saveRegisterAccountInfo() {

        // Any exception during capture or saving is logged and swallowed, and the title keeps
        // whatever text was set before the failure.
        try {

            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            // Both storage permissions must be held; otherwise only the denied ones are requested.
            if(PermissionsCheckUtil.checkPermissions(this,mPermissions)){

                // 保存图片.
                String needActionContent = RHelper.getStringResNameByName(this,"gy_user_register_info_save_success");

                // The success text is set before the cache is built and is replaced below if
                // saving fails.
                mTvRegisterAccountTitle.setText(needActionContent);

                mMainView.buildDrawingCache();

                Bitmap bitmap = mMainView.getDrawingCache();

                mIsCapTureSuccess = BitmapLoadUtil.saveImgToPhotoAlbum(GyUserRegisterInfoActivity.this, bitmap == null ? BitmapLoadUtil.getCurrentScreen(this) : bitmap);

                if(!mIsCapTureSuccess){

                    needActionContent = RHelper.getStringResNameByName(this,"gy_save_user_register_info_txt");
                    mTvRegisterAccountTitle.setText(needActionContent);
                }


            }else{

                List<String> mPermissionList = PermissionsCheckUtil.getDeniedPermissions(this, mPermissions);

                // The array is sized to the list so that toArray fills it instead of allocating a
                // new one.
                String[] permissions = new String[mPermissionList.size()];

                // The answer arrives asynchronously in onRequestPermissionsResult with
                // REQUEST_CODE.
                ActivityCompat.requestPermissions(GyUserRegisterInfoActivity.this,mPermissionList.toArray(permissions),REQUEST_CODE);

            }
        }catch (Exception e){

            LOGGER.info(e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked; saveRegisterAccountInfo then checks both
            // permissions again before saving, and requests any that are still denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                String needActionContent = RHelper.getStringResNameByName(this,"gy_user_register_info_save_success");
                mTvRegisterAccountTitle.setText(needActionContent);

                saveRegisterAccountInfo();

            } else {

                String needActionContent = RHelper.getStringResNameByName(this,"gy_save_user_register_info_txt");
                mTvRegisterAccountTitle.setText(needActionContent);

            }
        }
    }



}
