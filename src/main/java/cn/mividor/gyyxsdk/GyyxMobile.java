/*
 * Singleton entry point the game calls for SDK login, logout, recharge, exit, permissions and
 * event reporting. init must run first: it keeps the activity context, sets up screen and game
 * parameters, and creates the floating bar and the anti-addiction controller that login, resume
 * and showFloatingBar rely on. login wraps the caller's listener so isLogin and loginType are set,
 * the bar is shown and anti-addiction starts before the game is told. resume and pause then show
 * or hide the bar from that state. Screens are opened through Intents, and their callbacks wait in
 * ListenerManager.
 */
package cn.mividor.gyyxsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.InitDataModel;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.permission.request.InvisibleActivity;
import cn.mividor.gyyxsdk.service.AntiAddictController;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.ScreenUtil;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;
import cn.mividor.gyyxsdk.utils.third.reyun.TrackingProduct;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;
import cn.mividor.gyyxsdk.view.activity.GyRealNameCheckRechargeActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatingBar;
import cn.mividor.gyyxsdk.view.floating.GyPrivacyPolicyActivity;

import java.util.ArrayList;

public class GyyxMobile
{
	private GyFloatingBar floatingBar;
	private AntiAddictController antiAddictController;
	/**
	 * Created lazily by getInstance; destroy sets it back to null, so the next getInstance returns
	 * a new object that needs init again.
	 */
	private static GyyxMobile gyyxMobile;
	private Context	mContext;
	private boolean isLogin = false;
	/**
	 * Empty before login and after logout, and "other" after a failed login; showFloatingBar shows
	 * the bar for any other non-empty value.
	 */
	private String loginType = "";
	private GyyxMobile()
	{
	}

	public void init(Activity activity, String gameId, String gameKey, String channelId, String screenDirection)
	{
		this.mContext = activity;
		ScreenUtil.getScreenOrientation(activity);
		ScreenUtil.initWindowScreen(activity);
		GameParamManager.init(gameId, gameKey, channelId);
		ScreenUtil.initScreenOrientation(screenDirection);
		floatingBar = GyFloatingBar.create(activity, GyConstants.FLOAT_LOCATION_LEFTTOP);
		antiAddictController = AntiAddictController.getInstance();
		// Gives the shared controller a context before a successful login calls start on it.
		antiAddictController.context = mContext;
	}
	
	//初始化数据单例
	public static GyyxMobile getInstance()
	{
		if (gyyxMobile == null)
		{
			gyyxMobile = new GyyxMobile();
		}
		return gyyxMobile;
	}
	/**
	 * 充值
	 * @param data 充值参数
	 * @param gyyxListener 充值监听回调
	 * @param context
	 */
	public void recharge(Bundle data, GyyxListener gyyxListener,final Context context){
		// The listener is stored in ListenerManager before launch, because the recharge activity
		// receives only the Bundle under the rechargeInfo key.
		ListenerManager.setRechargeListener(gyyxListener);
		Intent intent = new Intent(context, GyRealNameCheckRechargeActivity.class);
		intent.putExtra("rechargeInfo", data);
		context.startActivity(intent);
	}
	/**
	 * 登录
	 * @param listener 登录监听回调
	 * @param needHideLoginView 是否需要隐藏登录界面
	 * @param context
	 */
	public void login(final GyyxListener listener, boolean needHideLoginView,Context context)
	{
		// Stores the hide flag in GyConstants, where the login screens can read it, then takes the
		// normal login path.
		GyConstants.getInstance().setNeedHideLoginView(needHideLoginView);
		login(listener, context);
	}
	/**
	 * 登录
	 * @param listener 登录监听回调
	 * @param context
	 */
	public void login(final GyyxListener listener, Context context)
	{
		// Success records loginType from the result, shows the bar and starts anti-addiction;
		// cancel, error and exception all mark the user logged out with loginType "other". In each
		// case the caller's listener is told afterwards.
		ListenerManager.setLoginListener(new GyyxListener()
		{
			@Override
			public void onComplete(Bundle data)
			{
				isLogin = true;
				// data must be non-null here, because getString is called on it directly.
				loginType = data.getString("loginType");
				showFloatingBar();
				antiAddictController.start();
				listener.onComplete(data);
			}

			@Override
			public void onCancel()
			{
				loginType = "other";
				isLogin = false;
				listener.onCancel();
			}

			@Override
			public void onError(GyyxError error)
			{
				loginType = "other";
				isLogin = false;
				listener.onError(error);
			}

			@Override
			public void onException(Exception exception)
			{
				loginType = "other";
				isLogin = false;
				listener.onException(exception);
			}
		});
		if (ListenerManager.isSwitchAccount)
		{
			ListenerManager.isSwitchAccount = false;
		}
		// This check only decides which screen opens; the login itself happens in the activity it
		// launches.
		checkAcceptTerms(context);
	}

	private void checkAcceptTerms(final Context context)
	{
		final InitDataModel model = new InitDataModel(context);
		// A stored value of close skips the server call and opens login directly; any other value,
		// including none, asks the server whether the terms must be shown.
		String isOpenAcceptTerms = model.getSystemData(SharepreferenceEnum.ACCEPT_TERMS);
		if(!TextUtils.isEmpty(isOpenAcceptTerms) && "close".equals(isOpenAcceptTerms))
		{
			//不开启用户收集政策功能
			Intent login = new Intent(context, GyLoginMainActivity.class);
			context.startActivity(login);
		}
		else
		{
			//开启用户协议功能
			model.acceptTerms(new GyyxModelListener()
			{
				@Override
				public void onSuccess(String response)
				{
					try
					{
						// The reply is unwrapped to its data object. An isOpen of "open" shows the
						// privacy screen with the terms text; anything else goes straight to
						// login. A parse failure is only logged, so no screen opens in that case.
						response = JsonUtil.getStringByJson(response, "data");
						if("open".equals(JsonUtil.getStringByJson(response, "isOpen")))
						{
							Intent privacyPolicy = new Intent(context, GyPrivacyPolicyActivity.class);
							privacyPolicy.putExtra("acceptTermsContent", JsonUtil.getStringByJson(response, "acceptTermsContent"));
							context.startActivity(privacyPolicy);
						}
						else
						{
							Intent login = new Intent(context, GyLoginMainActivity.class);
							context.startActivity(login);
						}
					}
					catch(Exception e)
					{
						LOGGER.info(e);
					}
				}

				@Override
				public void onFail(int code, String response)
				{
					//失败也要进入登陆界面
					Intent login = new Intent(context, GyLoginMainActivity.class);
					context.startActivity(login);
				}
			});
		}
	}

	/**
	 * Stops anti-addiction before the game hears of a completed logout; the other outcomes pass
	 * straight through.
	 */
	public void setLogoutListener(final GyyxListener logoutListener){
		ListenerManager.setLogoutListener(new GyyxListener(){
			@Override
			public void onComplete(Bundle data) {
				AntiAddictController.getInstance().stop();
				logoutListener.onComplete(data);
			}

			@Override
			public void onCancel() {
				logoutListener.onCancel();
			}

			@Override
			public void onError(GyyxError error) {
				logoutListener.onError(error);
			}

			@Override
			public void onException(Exception exception) {
				logoutListener.onException(exception);
			}
		});
	}
	/**
	 * 注销账号
	 * @param listener 注销账号监听回调
	 * @param context
	 */
	public void logout(GyyxListener listener, Context context)
	{
		// Clears the saved account, resets the login state, hides the bar if init created one, and
		// stops anti-addiction. It then reports success with a null Bundle, so the listener must
		// accept null.
		AccountModel am = new AccountModel(context);
		am.cleanAll();
		isLogin = false;
		if(null!=floatingBar)
		{
			floatingBar.hide();
		}
		loginType = "";
		AntiAddictController.getInstance().stop();
		listener.onComplete(null);
	}
	/**
	 * 退出游戏
	 * @param context
	 * @param listener
	 */
	public void exit(Context context,final GyyxListener listener)
	{
		// Each outcome of the exit dialog is passed unchanged to the caller's listener.
		UIThreadUtil.showExitDialog(context, new GyyxListener()
		{
			@Override
			public void onException(Exception exception)
			{
				listener.onException(exception);
			}
			@Override
			public void onError(GyyxError error)
			{
				listener.onError(error);
			}
			@Override
			public void onComplete(Bundle data)
			{
				listener.onComplete(data);
			}
			@Override
			public void onCancel()
			{
				listener.onCancel();
			}
		});
	}
	/**
	 * 显示用户中心
	 */
	public void showUserCenter()
	{
		UIThreadUtil.showToast(mContext, "飞猪sdk弹出了用户中心！");
	}

	/** 销毁 **/
	public void destroy()
	{
		// Ends tracking and drops the singleton, so the next getInstance starts with no context,
		// bar or controller.
		TrackingProduct.exit();
		gyyxMobile = null;
	}
	/** 恢复 **/
	public void resume(){
		//悬浮框的生命周期
		LogUtil.i("ISlOGINl: "+isLogin+"  , floatBar : "+floatingBar+"  ,loginType : "+loginType);
		AntiAddictController.getInstance().resume();
		// Leaves early only when the user is not logged in and init never created a bar; otherwise
		// showFloatingBar decides from loginType.
		if(!isLogin &&null==floatingBar){
			return;
		}
		showFloatingBar();
	}

	/** 显示悬浮框 **/
	public void showFloatingBar(){
		// A non-empty loginType other than "other" shows the bar; an empty value or "other" hides
		// it.
		if(!TextUtils.isEmpty(loginType) && !loginType.equals("other")){
			floatingBar.show();
		}else{
			floatingBar.hide();
		}
	}

	/** 暂停 **/
	public void pause(){
		//悬浮框的生命周期
		if(isLogin){
			if(null!=floatingBar){
				floatingBar.hide();
			}
		}
	}

    public void postUserLevelUpGameLog(int level, Activity activity, boolean isGame) {

    }

    public void postUserEnterGameLog(String serverId,String serverName,String roleId,String roleName,String roleLevel) {
	    // 设置gameparammanager参数

	    GameParamManager.setGameRoleInfo(roleName,roleId,roleLevel,serverId,serverName);
		// Stores the role details in GameParamManager, then uploads an enter-game log with the
		// saved account token, using the context kept by init.
		new StatisticsModel(mContext).uploadGameEnterLog(new AccountModel(mContext).loadAccountToken(),serverId, serverName, roleId, roleName, roleLevel);
	}

    /**
	 * 发送事件
	 * 
	 * @param eventName 事件名
	 */
	public void sendEvent(String eventName)
	{
		// event_1, event_2 and event_6 are only logged locally; every other name is forwarded to
		// TrackingProduct.
		if(!"event_1".equals(eventName) && !"event_2".equals(eventName) && !"event_6".equals(eventName)){
			TrackingProduct.sendEvent(eventName);
		}else{
			Log.i("sendEvent","此事件不支持热云打点");
		}
	}
	
	public void applyPermissionForGame(ArrayList<String> pers, Context context) {
		// An invisible activity requests the permissions, reading the list from the permission
		// extra.
		Intent intent = new Intent(context, InvisibleActivity.class);
		intent.putStringArrayListExtra("permission", pers);
		context.startActivity(intent);
	}
	
	/**
	 * Sets the login state directly, which changes what resume and showFloatingBar do next.
	 */
	public void setLoginParameter(String loginType,boolean isLogin){
		this.loginType = loginType;
		this.isLogin = isLogin;
	}
}
