/*
 * Receives YSDK callbacks for login, wakeup, relation data, crash-report extras, payment and
 * anti-addiction, and passes their results into the game. Login results are written to static
 * fields in PluginAgent and to the FendeBexAgent user plugin, and the plugin's action listener is
 * then told of success or failure. Payment results are mapped to a code string and sent to GameApp
 * together with the order fields held in PluginIAP. Anti-addiction instructions go to Lua through
 * JniProxy, guarded by a static flag: after one instruction runs, later ones are dropped until
 * changeExecuteState(false) is called. The constructor must run before any callback that shows a
 * toast, because the toasts use the activity it stores.
 */
package sdkplugin.framework.protocol;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.wanmei.mini.kof97.GameApp;
import com.wanmei.mini.kof97.JniProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

import fendebex.framework.enumtype.PayResultCode;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.protocol.FendeBexAgent;

/**
 * YSDK平台回调的处理类
 */
public class YSDKCallback
		implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {
	
	public static final String	LOG_TAG										= "YSDKCallback";
	/**
	 * Static, so each new instance replaces the activity used by every toast in OnLoginNotify and
	 * OnPayNotify.
	 */
	public static Activity mainActivity;
	
	public YSDKCallback(Activity activity) {
		
		mainActivity = activity;
	}
	
	// 日志中不输出票据原文
	private static String mask(String value) {
		// Null and empty values are returned unchanged, so the log still shows that a token was
		// absent. Any other value, whatever its length, becomes "***", so "abc123" logs as "***".
		return value == null || value.isEmpty() ? value : "***";
	}
	
	// 登录回调
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		
		Log.e("yingyongbao", "---------OnLoginNotify 111");
		//保存游戏账号信息和票据信息
		Log.e("yingyongbao", "---------OnLoginNotify ret.flag == " + ret.flag);
		// Only the flag 0 branch leaves this true. Every other case, including unknown flags
		// reaching default, sets it false and triggers the failure block after the switch.
		boolean loginRet = true;
		switch (ret.flag) {
			case 0: // 登录成功
				String open_id = ret.open_id;
				String pf = ret.pf;
				String pf_key= ret.pf_key;
				Log.e("yingyongbao", "---------OnLoginNotify 222");
				String wxAccessToken = "";
				String wxRefreshToken = "";
				String qqAccessToken = "";
				String qqPayToken = "";
				// If platform is neither 1 nor 2, all four token strings stay "". The user
				// plugin's IDs are not set and cur_plat_form keeps its old value, yet open_id is
				// still stored and success is still reported below.
				if (ret.platform == 1) { // QQ
					Log.e("yingyongbao", "---------OnLoginNotify 333");
					qqAccessToken = ret.getAccessToken();
					qqPayToken = ret.getPayToken();
					if(FendeBexAgent.getAgent() != null){
						FendeBexAgent.getAgent().getUserPlugin()._strCurUserID = open_id;
						// The session ID carries a platform prefix ahead of the raw access token,
						// so a token "abc" becomes "QQ_abc". The WeChat branch uses "WX_" the same
						// way.
						FendeBexAgent.getAgent().getUserPlugin()._strSessionID = "QQ_" + qqAccessToken;
					}
				    PluginAgent.cur_plat_form = ePlatform.QQ;
				} else if (ret.platform == 2) { // 微信
					Log.e("yingyongbao", "---------OnLoginNotify 444");
					wxAccessToken = ret.getAccessToken();
					wxRefreshToken = ret.getRefreshToken();
					if(FendeBexAgent.getAgent() != null){
						FendeBexAgent.getAgent().getUserPlugin()._strCurUserID = open_id;
						FendeBexAgent.getAgent().getUserPlugin()._strSessionID = "WX_" + wxAccessToken;
					}
					
				    PluginAgent.cur_plat_form = ePlatform.WX;
				}
				

				Log.e("yingyongbao", "---------OnLoginNotify 555");
				
				if(FendeBexAgent.getAgent() != null){
					Log.e("yingyongbao", "---------OnLoginNotify _strCurUserID == " + FendeBexAgent.getAgent().getUserPlugin()._strCurUserID);
					Log.e("yingyongbao", "---------OnLoginNotify _strSessionID == " + mask(FendeBexAgent.getAgent().getUserPlugin()._strSessionID));
				}
				// All four token fields are overwritten on every successful login, so a switch
				// from one platform to the other clears the previous platform's tokens to "". The
				// expiry fields are always set to 0 rather than taken from ret.
				PluginAgent.open_id = open_id;
			    PluginAgent.pf = pf;
			    PluginAgent.pf_key = pf_key;
			    PluginAgent.wxAccessToken = wxAccessToken;
			    PluginAgent.wxAccessTokenExpire = 0;
			    PluginAgent.wxRefreshToken = wxRefreshToken;
			    PluginAgent.wxRefreshTokenExpire = 0;
			    PluginAgent.qqAccessToken = qqAccessToken;
			    PluginAgent.qqAccessTokenExpire = 0;
			    PluginAgent.qqPayToken = qqPayToken;
			    PluginAgent.qqPayTokenExpire = 0;
			    
			    Log.i("yingyongbao", "login suc!!");
			    Log.i("yingyongbao", "open_id="+ PluginAgent.open_id);
			    Log.i("yingyongbao", "pf=" + PluginAgent.pf);
			    Log.i("yingyongbao", "pf_key=" + mask(PluginAgent.pf_key));
			    Log.i("yingyongbao", "wxAccessToken=" + mask(PluginAgent.wxAccessToken));
			    Log.i("yingyongbao", "wxAccessTokenExpire=" + PluginAgent.wxAccessTokenExpire);
			    Log.i("yingyongbao", "wxRefreshToken=" + mask(PluginAgent.wxRefreshToken));
			    Log.i("yingyongbao", "wxRefreshTokenExpire=" + PluginAgent.wxRefreshTokenExpire);
			    Log.i("yingyongbao", "qqAccessToken=" + mask(PluginAgent.qqAccessToken));
			    Log.i("yingyongbao", "qqAccessTokenExpire=" + PluginAgent.qqAccessTokenExpire);
			    Log.i("yingyongbao", "qqPayToken=" + mask(PluginAgent.qqPayToken));
			    Log.i("yingyongbao", "qqPayTokenExpire=" + PluginAgent.qqPayTokenExpire);

				 // SetLoginState(true) runs only when an action listener is registered. Without
				 // one, the IDs and tokens are still stored but the login state is left unchanged.
				 if(FendeBexAgent.getAgent() != null && FendeBexAgent.getAgent().getUserPlugin().getActionListener() != null){
					 FendeBexAgent.getAgent().getUserPlugin().SetLoginState(true);
					 FendeBexAgent.getAgent().getUserPlugin().getActionListener().onUserActionResult(UserActionResultCode.kLoginSuccess,"",null);
				 }
				break;
			// Each known failure flag only shows its own toast and marks the login as failed. The
			// shared cleanup happens after the switch. Flags without a case show no toast.
			case 2000:
				Toast.makeText(mainActivity, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 2001:
				Toast.makeText(mainActivity, "手机微信版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 2002:
				Toast.makeText(mainActivity, "用户取消授权，请重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 2003:
				Toast.makeText(mainActivity, "用户拒绝了授权，请重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 2004:
				Toast.makeText(mainActivity, "微信登录失败，请重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 1004:
				Toast.makeText(mainActivity, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 1005:
				Toast.makeText(mainActivity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 1001:
				Toast.makeText(mainActivity, "用户取消授权，请重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 1002:
				Toast.makeText(mainActivity, "QQ登录失败，请重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 1003:
                Toast.makeText(mainActivity, "QQ登录异常，请重试", Toast.LENGTH_SHORT).show();
                loginRet = false;
                break;
			case 3101:
				Toast.makeText(mainActivity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 3103:
				Toast.makeText(mainActivity, "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			case 3100:
				Toast.makeText(mainActivity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_SHORT).show();
				loginRet = false;
				break;
			default:
				loginRet = false;
				break;
		}
		
		// Every flag other than 0 lands here. It clears the cached user and session IDs, drops the
		// login state, and, when an action listener exists, reports kMSDKLoginFailShowSelectQQOrWX
		// so the game can offer the QQ or WeChat choice again.
		if(loginRet == false && FendeBexAgent.getAgent() != null)
    	{
    		Log.e("yingyongbao", "---------OnLoginNotify 777");
    		FendeBexAgent.getAgent().getUserPlugin()._strCurUserID = "";
    		FendeBexAgent.getAgent().getUserPlugin()._strSessionID = "";
    		FendeBexAgent.getAgent().getUserPlugin().SetLoginState(false);
    		if(FendeBexAgent.getAgent().getUserPlugin().getActionListener() != null){
    			FendeBexAgent.getAgent().getUserPlugin().getActionListener().onUserActionResult(UserActionResultCode.kMSDKLoginFailShowSelectQQOrWX,"",null);
    		}
    	}
	}
	
	// 拉起后的回调
	@Override
	public void OnWakeupNotify(WakeupRet ret) {

		// Only logs the wakeup result. No login or platform state is changed here.
		Log.e("yingyongbao", "---------OnWakeupNotify 111");
		Log.d("yingyongbao", "called");
		Log.d("yingyongbao", "flag:" + ret.flag);
		Log.d("yingyongbao", "msg:" + ret.msg);
		Log.d("yingyongbao", "platform:" + ret.platform);
	}

	// 关系链数据拉取的回调
	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		// Only logs. Relation data in ret is not read.
		Log.e("yingyongbao", "---------OnRelationNotify 111");

	}

	// 增加crash额外上报信息的回调
	@Override
	public String OnCrashExtMessageNotify() {
		Log.e("yingyongbao", "---------OnCrashExtMessageNotify 111");
		Log.d(LOG_TAG, "OnCrashExtMessageNotify called");
        //可以增加额外信息到crash上报中。
		final Date curDate = new Date();
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads. The time uses the device's default locale and time zone.
		return "new Upload extra crashing message for bugly on " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
	}

	// 增加crash额外二进制数据的回调
	@Override
	public byte[] OnCrashExtDataNotify() {
		// Returning null adds no binary attachment to the crash report.
		Log.e("yingyongbao", "---------OnCrashExtDataNotify 111");
        //可以自己选择是否增加附件数据
		return null;
	}

	@Override
	public void OnPayNotify(PayRet ret) {
		Log.e("yingyongbao", "---------OnPayNotify 111");
		Log.d(LOG_TAG, "OnPayNotify: " + ret.toString() );
		// result stays kPayResultNull unless a case below matches, and only a non-null result is
		// sent to the game. resultCode uses "1" for success, "2" for failure and "3" for cancel.
		PayResultCode result = PayResultCode.kPayResultNull;
		String resultCode = "1";
		if( ret.ret == 0 ){
			Log.e("yingyongbao", "---------OnPayNotify 222");
			switch(ret.payState)
			{
            	case 0: // 支付成功
            		result = PayResultCode.kPaySuccess;
            		resultCode = "1";
				    Log.d(LOG_TAG, "用户支付成功，支付金额"+ret.realSaveNum+
				            ";使用渠道："+ret.payChannel+
				            ";发货状态："+ret.provideState+
				            ";业务类型："+ret.extendInfo+
				            ";建议查询余额："+ret.toString());
            		break;
                case 1: // 用户取消
            	    result = PayResultCode.kPayCancel;
            	    resultCode = "3";
                    break;
                // payState -1, like any unlisted payState, leaves result null, so the game gets no
                // completion call and only "pay unknown" is logged.
                case -1: // 支付出错
                	break;
			}
		}
		else{
			Log.e("yingyongbao", "---------OnPayNotify 333");
			// Used when ret.ret is non-zero. 4002 is reported as failure, while 4001 and 3100 are
			// both reported as cancel; 3100 also shows a toast about the expired login. Other
			// flags send nothing to the game.
			switch (ret.flag) {
				case 4002:
					result = PayResultCode.kPayFail;
					resultCode = "2";
					break;
				case 4001:
					result = PayResultCode.kPayCancel;
					resultCode = "3";
					break;
                case 3100: // 登录态过期
            		result = PayResultCode.kPayCancel;
                    Toast.makeText(mainActivity, "登录态过期，请重新登录", Toast.LENGTH_SHORT).show();
                    resultCode = "3";
                    break;
			}
		}
		
		if( result != PayResultCode.kPayResultNull ){
			Log.e("yingyongbao", "---------OnPayNotify 444");
		    if(result == PayResultCode.kPaySuccess){
			    Log.i("yingyongbao", "pay success!!!");
		    }
		    else if(result == PayResultCode.kPayFail)
		    {
		    	Log.i("yingyongbao", "pay pail!!!");
		    }
		    else if(result == PayResultCode.kPayCancel)
		    {
		    	Log.i("yingyongbao", "pay cancel!!!");
		    }
		    
		    // The order number and server parameter are read from PluginIAP statics when this
		    // callback runs, not from ret. They must still hold the values for this purchase. For
		    // a cancel, the string is order_sn + "@_@" + pay_param_server + "@_@3".
		    String buyParam = PluginIAP.order_sn + "@_@" + PluginIAP.pay_param_server + "@_@" + resultCode;
		    GameApp.OnPlatformBuyComplet(buyParam);
		}
		else {
		    Log.i("yingyongbao", "pay unknown!!!");
		}
	}

    //防沉迷的在线时长回调
	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		Log.e("yingyongbao", "---------onTimeLimitNotify 111");
		Log.e("yingyongbao", "---------onTimeLimitNotify ret.ret == " + ret.ret);
		// Only ret.ret == 0 instructions are forwarded; any other value is logged and ignored.
		if (ret.ret == 0) {
			// Time-limit and login-limit notices share executeInstruction and its single flag, so
			// once either one runs, both kinds are blocked until the flag is reset.
			YSDKCallback.executeInstruction(ret);
		}
		
	}
	
	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		Log.e("yingyongbao", "---------onLoginLimitNotify 111");
		Log.e("yingyongbao", "---------onLoginLimitNotify ret.ret == " + ret.ret);
		if (ret.ret == 0) {
			executeInstruction(ret);
		}
	}
	
	/**
	 * Closing the registration window triggers no action.
	 */
	@Override
	public void onWindowClose() {
		
	}
	
	//避免多次回调
	public static boolean mAntiAddictExecuteState = false;
	/**
	 * Nothing in this class sets the flag back to false, so further anti-addiction instructions
	 * reach Lua only after a caller passes false here.
	 */
	public static void changeExecuteState(boolean state) {
		Log.e("yingyongbao", "---------changeExecuteState 111");
		Log.e("yingyongbao", "---------changeExecuteState state == " + state);
		mAntiAddictExecuteState = state;
	}
	/**
	 * 把防沉迷指令转交给Lua层处理，只执行一次，并上报执行结果
	 */
	public static void executeInstruction(AntiAddictRet ret) {
		Log.e("yingyongbao", "---------executeInstruction 111");
		// Six fields are joined with "@_@" in a fixed order: modal, type, title, content, url,
		// ruleFamily. A null field becomes the text "null" through string concatenation. The
		// string is built and logged even when the instruction is then dropped.
		String info = ret.modal + "@_@" + ret.type + "@_@" + ret.title + "@_@" + ret.content + "@_@" + ret.url + "@_@" +  ret.ruleFamily;
		Log.e("YSDKCallback", " executeInstruction===========" + info);
		if(!mAntiAddictExecuteState) {
			Log.e("yingyongbao", "---------executeInstruction 222");
			// The flag is set before the Lua call, so a second notice arriving during that call is
			// dropped instead of running twice.
			mAntiAddictExecuteState = true;
			JniProxy.OnJavaCallLuaFunctionByTag("GlobalSystemInfo.OnMSDKCallRespon", info);
			//上报执行结果
			YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
		}
	}
}
