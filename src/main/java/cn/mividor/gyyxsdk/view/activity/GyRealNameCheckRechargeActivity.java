/*
 * Before a recharge, asks GyRealNameCheckRechargePresenter whether the account has passed
 * real-name checks, then routes by the view callback it receives. showPayActivity moves on to
 * GyRechargeActivity and showIdentityCheckActivity moves on to GyIdentityCheckActivity; both close
 * this screen afterwards. The "rechargeInfo" bundle from the starting intent is passed along so
 * the payment can go ahead.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.mividor.gyyxsdk.presenter.account.GyRealNameCheckRechargePresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.interfaces.IGyRealNameCheckRechargeActivity;

public class GyRealNameCheckRechargeActivity extends GyBaseActivity implements IGyRealNameCheckRechargeActivity {

    private GyRealNameCheckRechargePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.getLayoutResIDByName(this,"flypig_activity_real_name_check_recharge"));
        presenter = new GyRealNameCheckRechargePresenter(this,this);
        initEvent();
    }

    @Override
    public void showPayActivity() {
        Bundle bundle = getIntent().getBundleExtra("rechargeInfo");
        Intent intent = new Intent(this, GyRechargeActivity.class);
        intent.putExtra("rechargeInfo", bundle);
        startActivity(intent);
        viewFinish();
    }

    @Override
    public void showIdentityCheckActivity(String type,String code,String typeFrom) {
        Intent intent = new Intent(this,GyIdentityCheckActivity.class);
        intent.putExtra("checkRealNameType",type);
        intent.putExtra("checkRealNameCode",code);
        intent.putExtra("requestType",typeFrom);
        // Only a "pay" origin forwards the recharge bundle, so an identity check started from
        // anywhere else arrives without it.
        if("pay".equals(typeFrom)){
            Bundle bundle = getIntent().getBundleExtra("rechargeInfo");
            intent.putExtra("rechargeInfo", bundle);
        }
        startActivity(intent);
        viewFinish();
    }

    @Override
    public void showRegularWorkerActivity(String type,String code,String typeFrom) {

    }

    private void initEvent(){
        // 判断账号是否实名
        presenter.programCheckRealName();
    }


}
