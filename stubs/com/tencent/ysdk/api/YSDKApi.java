/* Stand-in for the YSDK (the app store's sign-in, pay, anti-addiction and crash-report SDK), written from this plug-in's calls. */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.UUID;

/**
 * Sign-in makes a fresh login record for the platform asked for and hands it to the user
 * listener; pay never takes money and answers every recharge unpaid (flag 4002). The rest logs.
 */
public final class YSDKApi {
	private static final String TAG = "YSDK";
	private static UserListener userListener;
	private static UserLoginRet loginRecord;

	public static void init() {
		Log.i(TAG, "init");
	}

	public static void start() {
		Log.i(TAG, "start");
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		Log.i(TAG, "setBuglyListener");
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		Log.i(TAG, "setAntiAddictListener");
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		Log.i(TAG, "setAntiRegisterWindowCloseListener");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	/**
	 * This stub answers synchronously with a successful record made of random ids and throws if no
	 * listener is set. The YSDK instead hands sign-in to the QQ or WeChat app and calls
	 * OnLoginNotify later.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 0;
		ret.platform = platform.ordinal();
		ret.open_id = UUID.randomUUID().toString().replace("-", "");
		ret.pf = "ysdk_" + platform.name().toLowerCase();
		ret.pf_key = UUID.randomUUID().toString();
		ret.accessToken = UUID.randomUUID().toString();
		ret.payToken = UUID.randomUUID().toString();
		ret.refreshToken = UUID.randomUUID().toString();
		loginRecord = ret;
		Log.i(TAG, "login " + platform);
		userListener.OnLoginNotify(ret);
	}

	public static void logout() {
		loginRecord = null;
		Log.i(TAG, "logout");
	}

	public static void getLoginRecord(UserLoginRet ret) {
		if (loginRecord == null) {
			ret.flag = 3100;
			return;
		}
		ret.flag = loginRecord.flag;
		ret.platform = loginRecord.platform;
		ret.open_id = loginRecord.open_id;
		ret.pf = loginRecord.pf;
		ret.pf_key = loginRecord.pf_key;
		ret.accessToken = loginRecord.accessToken;
		ret.payToken = loginRecord.payToken;
		ret.refreshToken = loginRecord.refreshToken;
	}

	public static void recharge(String zoneId, String amount, boolean isCanChange, byte[] appResData, String ext, PayListener listener) {
		Log.i(TAG, "recharge zone " + zoneId + " amount " + amount + " ext " + ext);
		PayRet ret = new PayRet();
		ret.ret = 1;
		ret.flag = 4002;
		listener.OnPayNotify(ret);
	}

	public static void setAntiAddictGameStart() {
		Log.i(TAG, "setAntiAddictGameStart");
	}

	public static void setAntiAddictGameEnd() {
		Log.i(TAG, "setAntiAddictGameEnd");
	}

	public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
			long roleCreateTime, long roleLevel, long fighting, HashMap<String, String> params) {
		Log.i(TAG, "reportGameRoleInfo " + zoneId + " " + zoneName + " " + roleId + " " + roleName + " " + roleCreateTime + " " + roleLevel);
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		Log.i(TAG, "reportAntiAddictExecute " + ret.type + " " + time);
	}
}
