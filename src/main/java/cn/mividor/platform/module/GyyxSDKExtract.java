/*
 * Adapts the GyyxMobile platform SDK to the game-facing GyyxSdkBaseAdapter. A lazily created
 * singleton holds one static GyyxMobile and forwards init, login, logout, recharge, lifecycle,
 * role logging, exit, permission and user-center calls to it. SDK callbacks are passed on to the
 * extension GyyxListener, with failures carried in a Bundle under "err_message". initGYApp must
 * run first because it sets mobile, mContext and userInfo, which the other methods read. Login
 * uploads the token on a new thread, and recharge fetches an order on a worker thread before
 * handing the SDK a recharge Bundle built from it and the stored serverId.
 */
package cn.mividor.platform.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.common.ISetExtendListener;
import cn.mividor.extension.common.UserInfo;
import cn.mividor.extension.util.ChangeParamUtil;
import cn.mividor.extension.util.ListenerInfoUtil;
import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.Utils;
import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxMobile;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the logout listener through ISetExtendListener so that platform-side logouts can
 * reach the game.
 */
public class GyyxSDKExtract extends GyyxSdkBaseAdapter implements
		ISetExtendListener {
	public static int threadCount = 3;
	public static int runningThreadCount = 0;
	public static final int SHOW_UPDATE_DIALOG = 1;
	public static final int ERROR = 2;
	/**
	 * Returns the text after the last '/': "a/b/c.apk" gives "c.apk", and a path with no slash
	 * gives lastIndexOf -1, so substring(0) returns the whole string.
	 */
	public static String getFileName(String filePath) {
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

	/**
	 * Static and null until initGYApp; almost every other method calls through it, so it must be
	 * initialized before them.
	 */
	private static GyyxMobile mobile;
	/**
	 * Set only through setExtendListener with flag "logout", and read at callback time by the SDK
	 * logout listener registered in loginGYApp, so the latest registration wins.
	 */
	private static GyyxListener logoutListener;
    private String userServerName;//用户所在服
    private String userServerId;//用户所在服
	private String userRoleId;//用户角色Id
	private String userRoleName;//用户角色名称
    private String userRoleLevel;//用户角色等级

	public GyyxConfigParameters config;
	/**
	 * These defaults stay in place until uploadLoginMessage overwrites them; serverId is sent as
	 * PAY_SERVER_FLAG on every recharge.
	 */
	private String serverName = "001";
	private String roleId = "1";// 用户角色Id
	private String roleName = "001";// 用户角色名，默认001
	private String roleLevel = "1";// 用户角色等级
	private String serverId = "1";// 用户所在服,默认1
	private static GyyxSDKExtract gyyxSDKExtract;

	private GyyxSDKExtract() {
	}

	/**
	 * Synchronized so that two concurrent first calls still create just one instance.
	 */
	public synchronized static GyyxSDKExtract getInstance() {
		if (gyyxSDKExtract == null) {
			gyyxSDKExtract = new GyyxSDKExtract();
		}
		return gyyxSDKExtract;
	}

	/** 初始化SDK */
	@Override
	public void initGYApp(GyyxConfigParameters config, Activity activity,
			GyyxListener listener) {
		userInfo = new UserInfo();
		mContext = activity;
		String orientation = "landscape";
		// Any value other than "portrait" in any letter case, null included, falls back to
		// "landscape".
		if ("portrait".equalsIgnoreCase(config.getOriention())) {
			orientation = "portrait";
		}
		// 参数依次为Activity、AppId、AppKey、ExtendId、屏幕方向

		mobile = GyyxMobile.getInstance();
		mobile.init(mContext, config.getAppId(), config.getAppKey(),
				config.getExtendId(), orientation);
		uploadStartLog(config,mContext);
		if (listener != null) {
			// Completes with a null Bundle right after mobile.init returns, on the caller's
			// thread.
			listener.onComplete(null);
		}
	}

	/** 登录游戏平台，获得游戏平台账号token */
	@Override
	public void loginGYApp(GyyxConfigParameters config, GyyxListener listener,
			final Context context) {
		// Starts the login flow first, then registers an SDK logout listener on each login call.
		loginGYApp(config, listener, context, false);
		// 增加退出回调
		mobile.setLogoutListener(new cn.mividor.gyyxsdk.GyyxListener() {
			@Override
			public void onException(Exception e) {
				logoutListener.onException(e);
			}

			@Override
			public void onError(GyyxError err) {
				Bundle bundle = new Bundle();
				// The SDK error text is replaced by a fixed failure message here, unlike the other
				// error paths that pass err.getError().
				bundle.putString("err_message", "注销失败");
				logoutListener.onError(bundle);
			}

			@Override
			public void onComplete(Bundle bundle) {
				logoutListener.onComplete(bundle);

			}

			@Override
			public void onCancel() {
				logoutListener.onCancel();

			}

		});
	}

	public void loginGYApp(final GyyxConfigParameters config,
			final GyyxListener listener, final Context context, boolean isFb) {
		mobile.login(new cn.mividor.gyyxsdk.GyyxListener() {

			@Override
			public void onException(Exception e) {
				listener.onException(e);
			}

			@Override
			public void onError(GyyxError err) {
				Bundle errBundle = new Bundle();
				errBundle.putString("err_message", err.getError());
				listener.onError(errBundle);
			}

			@Override
			public void onComplete(Bundle bundle) {
				// The platform token is read from the success Bundle and passed both to the upload
				// and to the game.
				final String token = bundle.getString("token");
				// uploadToken runs on a new thread, and backSuccess is called only when it returns
				// true; on false nothing more is called from here.
				new Thread() {
					@Override
					public void run() {
						if (uploadToken(config, listener, token, "")) {
							backSuccess(listener, token);
						}
					}
				}.start();

			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		}, context);
	}

	/** 调用游戏平台注销接口 */
	@Override
	public void logoutGYApp(GyyxConfigParameters config,
			final GyyxListener listener, Context context) {
		// This local listener shadows the static logoutListener field; it forwards to the listener
		// argument instead.
		final cn.mividor.gyyxsdk.GyyxListener logoutListener = new cn.mividor.gyyxsdk.GyyxListener() {

			@Override
			public void onException(Exception e) {
				listener.onException(e);

			}

			@Override
			public void onComplete(Bundle bundle) {
				// The SDK's result Bundle is dropped and the game receives null.
				listener.onComplete(null);

			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}

			@Override
			public void onError(GyyxError err) {
				Bundle errBundle = new Bundle();
				errBundle.putString("err_message", err.getError());
				listener.onError(errBundle);
			}
		};
		// The SDK logout call is made on mContext's UI thread, whatever thread called logoutGYApp.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mobile.logout(logoutListener, mContext);
			}
		});

	}

	// 充值接口
	@Override
	public void rechargeGYApp(final GyyxConfigParameters config,
			final String itemName, final double price, final int count,
			final String cpOrderId, final String notifyUrl,
			final Map obligate, Activity activity, final GyyxListener listener) {
		// If the price, count and order id fail rechargeParamJudge, no thread is started and
		// nothing further happens here.
		if(!rechargeParamJudge(price, count,  cpOrderId, listener)){
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// obligate must be non-null and accept put; this runs outside the try below, so a
				// failure here never reaches the listener.
				obligate.put("need_good", "false");
				// Quantity, unit price and total go in as strings: count 3 and price 6.0 give "3",
				// "6.0" and "18.0".
				final JSONObject payID = getPayID(config, cpOrderId,
						userInfo.getID(), itemName, "" + count, price + "",
						(count * price) + "", notifyUrl, obligate);
				// The response is handled on baseHandler's thread, and each listener callback
				// below is posted to the UI thread.
				baseHandler.post(new Runnable() {
					@Override
					public void run() {
						try {

							// A null order response is reported as an error with a fixed message
							// and the SDK is not called.
							if (payID == null) {
								Bundle bundle = new Bundle();
								bundle.putString("err_message",
										"统一请求商品信息错误");
								listener.onError(bundle);
								return;
							}
							// getString throws JSONException if the key is absent; that is caught
							// at the end and reported through onException.
							final String orderNo = payID
									.getString(ChangeParamUtil
											.getValue("order_no"));
							// An empty order number ends the flow with onError(null), so no
							// err_message Bundle is supplied on this path.
							if (orderNo == null
									|| orderNo.length() == 0) {
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listener.onError(null);
									}
								});
								return;
							}

							Bundle bundle = new Bundle();
							bundle.putString("PAY_ORDER", orderNo);
							bundle.putString("PAY_NOTICE_URL",
									payID.getString(ChangeParamUtil
											.getValue("gwsUrl")));
							// The unit price; the recharge screen multiplies it by PAY_NUM.
							bundle.putDouble("PAY_SINGLE_PRICE", price);
							// Uses the server id from the last uploadLoginMessage, or "1" if none
							// has run.
							bundle.putString("PAY_SERVER_FLAG", serverId);
							bundle.putString("PAY_ITEM_NAME", itemName);
							bundle.putInt("PAY_NUM", count);
							bundle.putString("PAY_USER_ID",
									payID.getString(ChangeParamUtil
											.getValue("user_id")));

							mobile.recharge(bundle,
									new cn.mividor.gyyxsdk.GyyxListener() {
										@Override
										public void onException(
												final Exception e) {
											mContext.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													listener.onException(e);
												}
											});
										}

										@Override
										public void onError(final GyyxError err) {
											mContext.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Bundle errBundle = new Bundle();
													errBundle.putString("err_message", err.getError());
													listener.onError(errBundle);
												}
											});
										}

										@Override
										public void onComplete(Bundle bundle) {
											// The result echoes both order ids and the total as a
											// string, so count 3 at 6.0 gives rmb_yuan "18.0".
											final Bundle backBundle = new Bundle();
											backBundle.putString("gyyx_order_no", orderNo);
											backBundle.putString("game_order_no", cpOrderId);
											backBundle.putString("rmb_yuan", count * price + "");
											mContext.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													listener.onComplete(backBundle);
												}
											});

										}

										@Override
										public void onCancel() {
											mContext.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													listener.onCancel();
												}
											});
										}

									}, mContext);
						} catch (final Exception e) {
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									listener.onException(e);
								}
							});
						}
					}
				});
			}
		}).start();
	}

	// 游戏恢复，在游戏界面显示后调用该方法
	@Override
	public void resumeGYApp(Activity activity) {
		LogUtil.e("gyyx_sdk_feizhu resume");
		// The base adapter's resume runs before the SDK's.
		super.resumeGYApp(activity);
		mobile.resume();
	}

	// 游戏暂停，在游戏界面被隐藏后调用该方法
	@Override
	public void pauseGYApp() {
		mobile.pause();
	}

	// 游戏销毁时调用该方法
	@Override
	public void destoryGYApp() {
		mobile.destroy();
	}

	// 上传游戏服务器和角色信息
	@Override
	public void uploadLoginMessage(Context context, Map loginMsgMap) {
		super.uploadLoginMessage(context,loginMsgMap);
		// Each call replaces all five role fields from the map, and the same values are posted to
		// the SDK right away.
		serverName = Utils.getItem(loginMsgMap, "serverName");
		serverId = Utils.getItem(loginMsgMap, "serverId");
		roleName = Utils.getItem(loginMsgMap, "roleName");
		roleLevel = Utils.getItem(loginMsgMap, "roleLevel");
		roleId = Utils.getItem(loginMsgMap, "roleId");
		mobile.postUserEnterGameLog(serverId, serverName, roleId, roleName,
				roleLevel);
	}

	@Override
	public void setExtendListener(String flag, GyyxListener listener) {
		// Flags other than "logout" are ignored.
		if ("logout".equals(flag)) {
			GyyxSDKExtract.logoutListener = listener;
		}

	}

	//上传游戏中用户角色信息（角色名称，角色等级，服务器，服务器Id等）
	@Override
	public void uploadUserMessage(Context context,Map<String, String> map,
			boolean isLevelUp) {
		super.uploadUserMessage(context,map,isLevelUp);
		Bundle bundle = new Bundle();
		bundle.putString("roleName", Utils.getItem(map, "roleName"));
		bundle.putString("roleId", Utils.getItem(map, "roleId"));
		bundle.putString("serverId", Utils.getItem(map, "serverId"));
		bundle.putString("serverName", Utils.getItem(map, "serverName"));
		// A roleLevel that is not an integer makes parseInt throw; the exception is printed and
		// nothing is posted.
		try {
			// The two branches differ only in the boolean passed to postUserLevelUpGameLog.
			if (isLevelUp) {
				mobile.postUserLevelUpGameLog(
						Integer.parseInt(Utils.getItem(map, "roleLevel")),
						mContext, true);
				bundle.putString("roleLevel", Utils.getItem(map, "roleLevel"));
			} else {
				mobile.postUserLevelUpGameLog(
						Integer.parseInt(Utils.getItem(map, "roleLevel")),
						mContext, false);
				bundle.putString("roleLevel", Utils.getItem(map, "roleLevel"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isExit() {
		// Exit support depends only on the Utils.isDebug flag.
		return Utils.isDebug;
	}

	/** 退出游戏 */
	@Override
	public void exitGYApp(Context context, final GyyxListener listener) {
		// 调用游戏平台退出界面
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mobile.exit(mContext, new cn.mividor.gyyxsdk.GyyxListener() {
					@Override
					public void onException(Exception e) {
						listener.onException(e);
					}

					@Override
					public void onError(GyyxError err) {
                        // The SDK error detail is dropped; an error Bundle built from an empty
                        // string is sent instead.
                        listener.onError(ListenerInfoUtil.getErrorBundle(""));
					}

					@Override
					public void onComplete(Bundle values) {
						listener.onComplete(values);
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}
				});
			}
		});
	}

	/** 功能检测 */
	@Override
	public boolean[] hasMethods(GyyxConfigParameters config, String[] methods) {
		// A null request returns null rather than an empty array.
		if (methods == null) {
			return null;
		}
		boolean[] results = new boolean[methods.length];
		String method = config.getMethodList();
		try {
			// The method list is parsed only as a check; if it is not valid JSON the loop is
			// skipped and every entry stays false.
			new JSONObject(method);

			// "exit" follows isExit, "logout" and "usercenter" follow Utils.isDebug, and any other
			// name stays false.
			for (int i = 0; i < methods.length; i++) {
				if ("exit".equals(methods[i])) {
					results[i] = isExit();
				}  else if ("logout".equals(methods[i])) {
					results[i] =Utils.isDebug;
				} else if ("usercenter".equals(methods[i])) {
					results[i] = Utils.isDebug;
				}
				// 当isUploadGameCallSdkFlag为true时，上传该方法的检测结果
				if (Utils.isUploadGameCallSdkFlag) {
					LogUtil.uploadGameCallCheckHasMethodInfo(config, mContext, methods[i], results[i]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	// 调用用户中心接口
	@Override
	public void showUserCenterGYApp(final Context context,
			final GyyxListener listener) {
		// Opens the SDK user center; this method makes no callback to listener.
		mobile.showUserCenter();
	}

	@Override
	public void applicationAttachBaseContext(GyyxConfigParameters config,
			Context base) {
		super.applicationAttachBaseContext(config, base);
	}

	@Override
	public void applicationOnCreate(GyyxConfigParameters config, Context context) {
		super.applicationOnCreate(config, context);
	}

	/**
	 * 将事件转发给游戏平台SDK。
	 * @param sdkEvent
	 */
	@Override
	public void sendEvent(String sdkEvent) {
		// The base adapter sees the event before it is forwarded to the SDK.
		super.sendEvent(sdkEvent);
		mobile.sendEvent(sdkEvent);
	}

	// 为游戏申请权限
    @Override
    public void applyForPermission(ArrayList<String> arrayList, Context context) {
        super.applyForPermission(arrayList, context);
        // The permission list goes to the base adapter first and then to the SDK's game permission
        // request.
        mobile.applyPermissionForGame(arrayList,context);
    }


}
