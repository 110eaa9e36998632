/*
 * Shows a dialog-style screen with the text from the "message" extra and an OK button that closes
 * it.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.RHelper;

public class GyNotificationDialogActivity extends GyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.getLayoutResIDByName(this, "flypig_dialog_notification"));
        Intent intent = getIntent();
        // When the extra is absent, message is null and is passed to setText as is.
        String message = intent.getStringExtra("message");
        initView(message);
    }

    private void initView(String message) {
        TextView mTvContent = (TextView) findViewById(RHelper.getIdResIDByName(this, "notification_content"));
        mTvContent.setText(message);
        Button mBtnOk = (Button) findViewById(RHelper.getIdResIDByName(this, "notification_ok"));
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from finishing is logged and not rethrown, so tapping OK never
                    // crashes the screen.
                    finish();
                } catch (Exception e) {
                    LOGGER.info(e);
                }
            }
        });
    }
}
