/*
 * Decides after login whether an account may enter the game when no anti-addiction service runs.
 * Inside the success path of `initConfig`, it fetches the account's certification status. Adults
 * and non-under18 answers go straight on. Under-18 accounts are checked against the configured
 * time window, then against their online time, and end in a blocking dialog. Every failed request
 * along the chain of nested listeners falls through to `gotoGame`. The `context`, `accountModel`
 * and `antiConfigInfo` it reads belong to the superclass, and `antiConfigInfo` is read only after
 * `initConfig` succeeds.
 */
package cn.mividor.gyyxsdk.service;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.mividor.gyyxsdk.bean.AntiOnlineInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.ScreenUtil;

public class NotServiceAntiAddictPresenter extends AbstractAntiAddictPresenter{

    public NotServiceAntiAddictPresenter(Context context) {
        // Gives the superclass a service whose every event method does nothing.
        super(context, new EmptyService());
    }

    /**
     * The callback gets exactly one outcome per call, either directly or later from a dialog
     * button. Every `showDialog` call here passes false for the cancel button, so `gotoRealName`
     * is never reached from this method.
     */
    public void loginResultForAccountAndVisitor(final LoginResultForAccountAndVisitorCallback callback) {
        initConfig(new GyyxModelListener() {
            @Override
            public void onSuccess(String response) {
                accountModel.getAddictCertification(accountModel.loadAccountToken(), new GyyxModelListener() {
                    @Override
                    public void onSuccess(String response) {
                        String isAdult =  JsonUtil.getStringByJson(JsonUtil.getStringByJson(response, "data"), "isAdult");
                        if ("adult".equals(isAdult)){
                            callback.gotoGame();
                            return;
                        }

                        if ("under18".equals(isAdult)) {
                            // At or after the forbidden start time, under-18 play is blocked with
                            // a dialog whose button closes the game.
                            if (antiConfigInfo.serverTime >= antiConfigInfo.antiAddictForbiddenStartTime) {
                                showDialog(context, antiConfigInfo.antiAddictForbiddenTips,
                                        "退出游戏", true,
                                        false, callback);
                                return;
                            }

                            // The allowed window opens 86,400,000 ms (24 h) before the forbidden
                            // end time. For example, with an end of 100,000,000 the window opens
                            // at 13,600,000, so a server time of 10,000,000 is blocked. Play is
                            // allowed only when server time lies in [end − 24h, forbidden start).
                            long startTime = antiConfigInfo.antiAddictForbiddenEndTime - (24 * 60 * 60 * 1000);
                            if (antiConfigInfo.serverTime < startTime) {
                                showDialog(context, antiConfigInfo.antiAddictForbiddenTips,
                                        "退出游戏", true,
                                        false, callback);
                                return;
                            }
                            //判断在线时间
                            accountModel.getAddictOnline(accountModel.loadAccountToken(), new GyyxModelListener() {
                                @Override
                                public void onSuccess(String response) {
                                    // A request that answers with isSuccess false lets the player
                                    // in rather than blocking.
                                    if (!JsonUtil.getBooleanByJson(response, "isSuccess")) {
                                        callback.gotoGame();
                                        return;
                                    }
                                    // An answer that cannot be parsed also lets the player in.
                                    AntiOnlineInfo antiOnlineInfo = AntiOnlineInfo.covert4Json(response);
                                    if(antiOnlineInfo == null){
                                        callback.gotoGame();
                                        return;
                                    }
                                    // Reaching the limit exactly also blocks. For example, a login
                                    // time of 7,200,000 ms against a maximum of 7,200,000 ms shows
                                    // the overtime dialog.
                                    if (antiOnlineInfo.loginMillisecond >= antiOnlineInfo.maximumOnLineMillisecond) {
                                        showDialog(context, antiOnlineInfo.overtimeTips, "退出游戏",
                                                true, false, callback);
                                        return;
                                    }

                                    // Under the limit, the under-18 tips are shown with a continue
                                    // button; because `closeGame` is false, pressing it calls
                                    // `gotoGame`.
                                    showDialog(context, antiConfigInfo.under18LoginTips, "继续游戏",
                                            false, false, callback);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    callback.gotoGame();
                                }
                            });
                        }

                        // "unknown", a missing answer or any other value goes on to the game.
                        if(!"under18".equals(isAdult)){
                            callback.gotoGame();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.gotoGame();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // If the configuration cannot be loaded, all checks are skipped and the player
                // goes on.
                callback.gotoGame();
            }
        });
    }

    /**
     * Builds a dialog from resources looked up by name. Each button dismisses the dialog before
     * calling back, so every path ends in one callback.
     */
    private void showDialog(Context context, String message,
                            String btName, Boolean closeGame, boolean isShowbtnCancel,
                            final LoginResultForAccountAndVisitorCallback callback) {
        final Dialog dialog = new Dialog(context, RHelper.getStyleResIDByName(context,"draw_dialog"));
        // With cancel disabled, the back key cannot close the dialog, so the user must press a
        // button and a callback always fires.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_dialog_notification"),null);
        TextView notificationContent=(TextView)view.findViewById(RHelper.getIdResIDByName(context, "notification_content"));
        // The message is parsed as HTML, so server tips may carry markup.
        notificationContent.setText(Html.fromHtml(message));
        Button btOk = (Button)view.findViewById(RHelper.getIdResIDByName(context,"notification_ok"));
        btOk.setText(btName);
        if (isShowbtnCancel) {
            Button btnCancel = (Button) view.findViewById(RHelper.getIdResIDByName(context,"notification_cancel"));
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("去认证");
            btnCancel.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The real-name path receives the same close-game flag as the OK button.
                    callback.gotoRealName(closeGame);
                }});
        }
        final boolean isClose = closeGame;
        btOk.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isClose){
                    callback.closeGame();
                }else{
                    callback.gotoGame();
                }
            }});

        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is fixed at 360 dp, converted to pixels, and applied before `show`.
        lp.width = ScreenUtil.dip2px(context,360);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    @Override
    public void clean() {

    }

    /**
     * Left empty, so no in-game timing runs for this presenter.
     */
    @Override
    public void startAnti(boolean isResume) {

    }

    /**
     * Accepts each event and ignores it.
     */
    static class EmptyService implements IAntiAddictService {
        @Override
        public void sendCloseGameEvent(String tips) {

        }

        @Override
        public void sendRemainTimeEvent(long remainTime) {

        }

        @Override
        public void sendPeriodGameEvent(String tips) {

        }

        @Override
        public void sendOnlineGameEvent(String tips) {

        }

        @Override
        public void closeService() {

        }
    }

    /**
     * Outcomes reported to the caller; `gotoRealName` carries whether the game should close.
     */
    public interface LoginResultForAccountAndVisitorCallback{
        void gotoRealName(boolean needRealName);
        void gotoGame();
        void closeGame();
    }
}
