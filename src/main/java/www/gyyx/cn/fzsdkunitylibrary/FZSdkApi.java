/*
 * Bridges Unity to a unified platform SDK. Each public static method forwards a call to the SDK
 * singleton after casting the given Context to Activity. Results return to Unity through
 * UnityPlayer.UnitySendMessage, sent to an object named "FZSdkApi" with callBackFor... method
 * names. init must run first: it registers the shared login and logout listeners, and on
 * completion it stores which optional features the channel offers in three static flags that the
 * isChannelHas... getters read.
 */
package www.gyyx.cn.fzsdkunitylibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.util.Utils;
import cn.mividor.platform.GyyxSDKUnify;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class FZSdkApi {

    public static void testLog() {
        Log.i("----->","Unity3D 调用了 testLog");
    }

    /**
     * Capability flags that only init's onComplete writes. They stay false until init succeeds.
     */
    private static boolean isHasExit=false;
    private static boolean isHasUsercenter=false;
    private static boolean isHasLogout=false;

    public static void init(Context context){
        // 初始化飞猪平台sdk
        Log.i("----->","Unity3D 调用了 初始化方法");
        // The shared listeners are registered under the keys "logout" and "login" before init
        // starts. Logout and login events delivered through these keys therefore reach the same
        // handlers used by logout() and login().
        GyyxSDKUnify.getInstance().setExtendListener("logout",logoutListener);
        GyyxSDKUnify.getInstance().setExtendListener("login",loginListener);
        // The cast requires the caller to pass an Activity. Any other Context throws a
        // ClassCastException here, and the same holds for every method below that casts.
        GyyxSDKUnify.getInstance().init((Activity) context, new GyyxListener() {
            @Override
            public void onException(Exception e) {
                // Exception, error and cancel all send the same callBackForInitFail message with
                // an empty payload, so Unity cannot tell them apart.
                UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForInitFail", "");
            }

            @Override
            public void onComplete(Bundle bundle) {
                String[] funNames={"exit","usercenter","logout"};
                // hasMethods answers by position, so indexes 0, 1 and 2 match exit, usercenter and
                // logout in funNames. Reordering one side without the other would mix up the
                // flags.
                boolean[] isHasFunction=GyyxSDKUnify.getInstance().hasMethods(funNames);
                isHasExit=isHasFunction[0];
                isHasUsercenter=isHasFunction[1];
                isHasLogout=isHasFunction[2];
                UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForInitSuccess", "");
            }

            @Override
            public void onError(Bundle bundle) {
                UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForInitFail", "");
            }

            @Override
            public void onCancel() {
                UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForInitFail", "");
            }
        });
    }

    // 给登录接口的一个监听器，当登录状态返回时，此监听器对应方法会执行
    private static GyyxListener loginListener = new GyyxListener() {
        @Override
        public void onException(Exception e) {
            Log.i("----->","飞猪统一SDK 登录异常2");
            UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForLoginFail", "");
        }

        @Override
        public void onError(Bundle values) {
            Log.i("----->","飞猪统一SDK 登录异常1");
            UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForLoginFail", "");
        }

        @Override
        public void onComplete(Bundle values) {
            // The token from the result bundle is the success payload. Bundle.getString returns
            // null if the "token" key is absent.
            String token = values.getString("token");
            Log.i("----->","飞猪统一SDK 登录成功 ");
            UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForLoginSuccess", token);
        }

        @Override
        public void onCancel() {
            Log.i("----->","飞猪统一SDK 登录取消");
            UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForLoginCancel", "");
        }
    };

    /**
     * Reuses the loginListener that init also registers, so both login paths send the same Unity
     * messages.
     */
    public static void login(Context context){
        GyyxSDKUnify.getInstance().login((Activity) context,loginListener);
    }

    /**
     * Only completion is reported to Unity. Exception, error and cancel are ignored, so a failed
     * logout produces no message.
     */
    private static GyyxListener logoutListener = new GyyxListener() {
        @Override
        public void onException(Exception e) {

        }

        @Override
        public void onError(Bundle values) {

        }

        @Override
        public void onComplete(Bundle values) {
            Log.i("----->","飞猪统一SDK 登出成功 ");
            UnityPlayer.UnitySendMessage("FZSdkApi", "callBackForLogoutSuccess", "");
        }

        @Override
        public void onCancel() {

        }
    };
    public static void logout(Context context){
        GyyxSDKUnify.getInstance().logout((Activity) context,logoutListener);
    }

    /**
     * Passes a null listener, so no result from the user center is sent back to Unity.
     */
    public static void showUserCenter(Context context){
        GyyxSDKUnify.getInstance().showUserCenter((Activity) context,null);
    }

    /**
     * The fingerprint reaches Unity only through callBackForGetLifeFinger, carrying the bundle's
     * finger_print value. The failure paths send nothing.
     */
    public static void getLifeFinger(){
        GyyxSDKUnify.getInstance().getGyyxLifeFingerprint(new GyyxListener() {
            @Override
            public void onException(Exception e) {

            }

            @Override
            public void onError(Bundle bundle) {

            }

            @Override
            public void onComplete(Bundle bundle) {
                String lifeFingerPrint=bundle.getString("finger_print");
                Log.i("----->","飞猪统一SDK 获取生命指纹成功 "+lifeFingerPrint);
                UnityPlayer.UnitySendMessage("FZSdkApi","callBackForGetLifeFinger", lifeFingerPrint);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    // 上传用户信息 进入游戏
    public static void postEnterGameLog(Context context,String roleId,String roleName,String roleGrade,String serverId,String serverName,String UserID,String roleCTime){
        Log.i("----->","飞猪统一SDK 上传用户信息 "+roleId+roleName+roleGrade+serverId+serverName+UserID+roleCTime);
        // The roleGrade argument is stored under the key roleLevel.
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("roleId", roleId);
        mp.put("roleName", roleName);
        mp.put("roleLevel", roleGrade);
        mp.put("serverId", serverId);
        mp.put("serverName", serverName);
        mp.put("userId", UserID);
        mp.put("roleCTime", roleCTime);
        GyyxSDKUnify.getInstance().postEnterGameLog(mp, (Activity) context);
    }


    // 上传用户信息 升级
    public static void postUserLevelUpGameLog(Context context,boolean isLevelUp,String roleId,String roleName,String roleLevel,String serverId,String serverName,String roleCTime,String roleLevelMTime,String userId){
        // Uses the same keys as postEnterGameLog plus roleLevelMTime. isLevelUp goes to the SDK as
        // a separate argument, not into the map.
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("roleId", roleId);
        mp.put("roleName", roleName);
        mp.put("roleLevel", roleLevel);
        mp.put("serverId", serverId);
        mp.put("serverName", serverName);
        mp.put("userId", userId);
        mp.put("roleCTime", roleCTime);
        mp.put("roleLevelMTime", roleLevelMTime);
        GyyxSDKUnify.getInstance().postUserLevelUpGameLog(mp, (Activity) context,isLevelUp);
    }

    /**
     * These getters return false until init's onComplete has stored the capability result.
     */
    public static boolean isChannelHasExitFunction(){
        return isHasExit;
    }

    public static boolean isChannelHasUserCenterFunction(){
        return isHasUsercenter;
    }

    public static boolean isChannelHasLogoutFunction(){
        return isHasLogout;
    }

    public static void exit(Context context){
        GyyxSDKUnify.getInstance().exit((Activity) context, new GyyxListener() {
            @Override
            public void onException(Exception e) {

            }

            @Override
            public void onError(Bundle bundle) {

            }

            @Override
            public void onComplete(Bundle bundle) {
                // Completion ends the app by killing its own process and then calling System.exit.
                // Error, exception and cancel leave the app running.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void recharge(Context context,String payId,String payName,double payDefMoney,int currencyRate,String extra,String userId,String serverFlag,String gameRoleDescription,String gameRoleId,String gameRoleName,String gameRoleGrade){
        // Role details travel in this extras map, while the payment fields are passed as direct
        // arguments to recharge.
        Map<String, String> mp = new HashMap<String, String>();
        //游戏角色id
        mp.put("gameRoleID", gameRoleId);
        //游戏角色名
        mp.put("gameRoleName", gameRoleName);
        //游戏角色等级
        mp.put("gameRoleGrade", gameRoleGrade);
        //描述
        mp.put("description", gameRoleDescription);
        //服务器标识
        mp.put("serverFlag", serverFlag);
        // Exception and error both send callBackForRechargeFail, completion sends
        // callBackForRechargeSuccess and cancel sends callBackForRechargeCancel, each with an
        // empty payload.
        GyyxSDKUnify.getInstance().recharge((Activity) context,
                payId, payName, payDefMoney, currencyRate, extra,
                userId, mp,new GyyxListener() {

                    @Override
                    public void onException(Exception e) {
                        Log.i("----->","充值异常回调");
                        UnityPlayer.UnitySendMessage("FZSdkApi","callBackForRechargeFail", "");
                    }

                    @Override
                    public void onError(Bundle values) {
                        Log.i("----->","充值失败回调");
                        UnityPlayer.UnitySendMessage("FZSdkApi","callBackForRechargeFail", "");
                    }

                    @Override
                    public void onComplete(Bundle values) {
                        Log.i("----->","充值完成回调");
                        UnityPlayer.UnitySendMessage("FZSdkApi","callBackForRechargeSuccess", "");
                    }

                    @Override
                    public void onCancel() {
                        Log.i("----->","充值取消回调");
                        UnityPlayer.UnitySendMessage("FZSdkApi","callBackForRechargeCancel", "");
                    }
                });

    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context,String type) {
        Log.i("----->","飞猪统一SDK 接收到获取设备信息请求 "+type);
        // An unrecognised type keeps this "0" default, the same value the DevicesUtil getters
        // return when data is missing. A null type throws a NullPointerException from the string
        // switch.
        String resultString="0";
        switch (type){
            case "Imei":
              resultString= DevicesUtil.getImei(context);
                break;
            case "Mac":
                resultString= DevicesUtil.getMacAddress();
                break;
            case "Resolution":
                resultString= DevicesUtil.getResolution(context);
                break;
            case "DeviceModel":
                resultString=DevicesUtil.getDeviceModel();
                break;
        }
        return resultString;
    }


    public static void setDebug(boolean isDebug){
        // Writes the static Utils.isDebug field, so the setting applies to everything that reads
        // it in the process.
        Utils.isDebug=isDebug;
    }

    public static void sendEvent(String sdkEvent){
        // Forwards the event name unchanged, and nothing is reported back to Unity.
        GyyxSDKUnify.getInstance().sendEvent(sdkEvent);
    }
}
