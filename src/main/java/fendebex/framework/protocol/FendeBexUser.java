/*
 * Defines the base for a channel's user plugin: string keys that callers put into the HashMap
 * arguments, login-gated account state, and the account and platform-screen operations a channel
 * must supply. Login state is one flag set through SetLoginState. getSessionId, getUserID and
 * getUserName return their stored values only while that flag is true, and an empty string
 * otherwise, so a subclass can store the IDs first and then mark the user logged in. releaseData
 * clears the flag and the float-window flag but leaves the stored strings in place. Optional
 * features default to no-ops or false until a subclass overrides them.
 */
package fendebex.framework.protocol;

import android.view.KeyEvent;

import java.util.HashMap;

import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.listener.ExitGameCallBack;
import fendebex.framework.listener.UserActionListener;

/**
 * Abstract, so a concrete channel must implement all thirteen abstract operations below; the other
 * methods carry working defaults.
 */
public abstract class FendeBexUser extends FendeBexProtocol 
{
	/**
	 * Keys for the HashMap passed to submitExtendDataToSDK and the operations; the map holds only
	 * strings, so level, experience and times travel as text.
	 */
	public final static String _userkey_serviceName = "serviceName";
	public final static String _userkey_roleID = "roleID";
	public final static String _userkey_roleName = "roleName";
	public final static String _userkey_roleLevel = "roleLevel";
	public final static String _userkey_roleExp = "roleExp";
	public final static String _userkey_zoneName = "zoneName";
	public final static String _userkey_zoneID = "zoneID";
	public final static String _userkey_roleCreateTime = "roleCreateTime";
	/**
	 * The Java name and the key text differ: the map key is factionName, not roleFactionName.
	 */
	public final static String _userkey_roleFactionName = "factionName";
	public final static String _userkey_gameFlowType = "gameFlowType"; // 游戏流程类型: loginGame, enterWorld, createRole, upgradeLevel, upgradeLevelTo, exitGame
	// 游戏流程类型字符串定义
	public final static String _c_userkey_gameFlowType_LoginGame = "loginGame";
	/**
	 * The value set also includes timeTick, onstop and onlogout, which the key's trailing comment
	 * does not list; compare against these constants rather than retyping them, since casing
	 * varies (onstop is lower case, enterWorld is camel case).
	 */
	public final static String _c_userkey_gameFlowType_enterWorld = "enterWorld";
	public final static String _c_userkey_gameFlowType_CreateRole = "createRole";
	public final static String _c_userkey_gameFlowType_UpgradeLevel = "upgradeLevel";
	public final static String _c_userkey_gameFlowType_UpgradeLevelTo = "upgradeLevelTo";
	public final static String _c_userkey_gameFlowType_timeTick = "timeTick";
	public final static String _c_userkey_gameFlowType_OnStop = "onstop";
	public final static String _c_userkey_gameFlowType_OnLogout = "onlogout";
	public final static String _c_userkey_gameFlowType_ExitGame = "exitGame";
	public final static String _userkey_partyid = "partyid";
	public final static String _userkey_partyname = "partyname";
	public final static String _userkey_partyroleid = "partyroleid";
	public final static String _userkey_partyrolename = "partyrolename";
	public final static String _userkey_professionroleid = "professionroleid";
	public final static String _userkey_professionrolename = "professionrolename";
	public final static String _userkey_professionid = "professionid";
	public final static String _userkey_userid = "userid";
	public final static String _userkey_newAccount = "newAccount";
	public final static String _userkey_accesstoken = "accesstoken";
	public final static String _userkey_loginTime = "loginTime";
	public final static String _userkey_loginType = "loginType"; // 登录的账号类型
	public final static String _userkey_vipLevel = "vipLevel"; // VIP等级
	public final static String _userkey_vipExp = "vipExp"; // VIP经验
	public final static String _userkey_power = "power";
	public final static String _userkey_vip = "vip";
	public final static String _userkey_balance = "balance";
	public final static String _userkey_sex = "sex";
	public final static String _userkey_profession = "profession";
	public final static String _userkey_firstCurrency = "firstCurrency";
	public final static String _userkey_secondCurrency = "secondCurrency";
	public final static String _userkey_ranking = "ranking";
	public final static String _userkey_expSum = "expSum";
	public final static String _userkey_moneySum = "moneySum";
	public final static String _userkey_onlineTime = "onlineTime";
	public final static String _userkey_fightpower = "fightpower";
	public final static String _userkey_money = "money";
	public final static String _userkey_gender = "gender";
	public final static String _userkey_lastLogoutTime = "lastLogoutTime";
	public final static String _userkey_friendlist = "friendlist";
	public final static String _userkey_lastScene = "lastScene";
	public final static String _userkey_lastOperation = "lastOperation";
	public final static String _userkey_type = "type";
	public final static String _userkey_extra = "extra";
	public final static String _userkey_msgType = "msgType";
	
	/**
	 * Protected, so only SetLoginState and subclasses change it; it gates the session, user ID and
	 * user name getters.
	 */
	protected boolean _isLogin = false; // 是否登录
	/**
	 * These public fields can be read directly even when logged out, which skips the login check
	 * applied by the matching getters.
	 */
	public String _strCurUserID = ""; // 用户id
	public String _strCurUserName = ""; // 当前用户名
	public String _strSessionID = ""; // 用户的session id
	/**
	 * Cleared by releaseData along with the login flag.
	 */
	public boolean _isOpenedFloatWnd = false;
	/**
	 * Null until setActionListener is called; passing null to the setter clears it again.
	 */
	protected UserActionListener _lisenerUserAct = null;
	protected ExitGameCallBack _exitGameCallBack = null;
	
	// 实名认证相关参数
	public int _age = 0;
	public boolean _isRealName = false;
	/**
	 * Defaults to 1 and is returned by GetSdkUserType; this class has no setter, so only
	 * subclasses or direct field writes change it.
	 */
	public int _userType = 1; // 玩家类型
	public String _sdkUserName = ""; // SDK内部使用的账号
	
	public String _strCurServerName = "";
		
	public FendeBexUser() {
	}
	
	/**
	 * Resets only the two flags; ID, name, session, real-name fields and listeners keep their
	 * values, but the gated getters return empty strings from here on.
	 */
	public void releaseData() {
		SetLoginState(false);
		_isOpenedFloatWnd = false;
	}
	
	/**
	 * Final, so subclasses cannot replace the one flag that the getters consult.
	 */
	public final void SetLoginState(boolean isLogin) {
		_isLogin = isLogin;
	}
	
	public boolean isLogined() {
		return _isLogin;
	}
	
	public boolean isGuest() {
		return false;
	}
	
	/**
	 * Example: after SetSessionId("abc") with the flag false this returns ""; after
	 * SetLoginState(true) it returns "abc". It returns null only if null was stored and the user
	 * is logged in.
	 */
	public String getSessionId() {
		if (_isLogin) {
			return _strSessionID;
		}
		
		return "";
	}
	
	/**
	 * Does not touch the login flag, so the value stays hidden from getSessionId until
	 * SetLoginState(true).
	 */
	public final void SetSessionId(String sessionid) {
		_strSessionID = sessionid;
	}

	// 进度相关接口
	/**
	 * 玩家自定义游戏流程
	 * @param dicCallBack
	 * key列表:
	 * userkey_serviceName,userkey_roleID,userkey_roleName,userkey_roleLevel,userkey_roleExp,userkey_zoneName,userkey_zoneID,userkey_roleCreateTime, userkey_roleFactionName
	 * 角色所在区服, 角色id, 角色名字，角色等级，角色经验, 角色所在区服名字, 角色所在区服id,角色创建时间,角色所在帮派名字
	 * 游戏流程类型  userkey_gameFlowType: 可行的值有: loginGame, enterWorld, createRole, upgradeLevel, upgradeLevelTo, exitGame
	 */
	public void submitExtendDataToSDK(HashMap<String, String> dicCallBack) {
	}
	
	/**
	 * Each operation receives the caller's string map; implementations can read it with the
	 * _userkey_ constants above.
	 */
	public abstract void enterService(HashMap<String, String> dicCallBack);
	public abstract void login(HashMap<String, String> dicCallBack);
	public abstract void logout(HashMap<String, String> dicCallBack);
	public abstract void switchAccount(HashMap<String, String> dicCallBack);
	public abstract void openSDKFloatWnd(HashMap<String, String> dicCallBack);
	public abstract void showPauseScreen(HashMap<String, String> dicCallBack);
	public abstract void showExitScreen(HashMap<String, String> dicCallBack);
	public abstract void enterPlatformForum(HashMap<String, String> dicCallBack);
	public abstract void enterPlatformCenter(HashMap<String, String> dicCallBack);
	public abstract void enterPlatformFeedback(HashMap<String, String> dicCallBack);
	public abstract void doGuestRegister(HashMap<String, String> dicCallBack);
	public abstract void doRealNameRegister(HashMap<String, String> dicCallBack);
	public abstract void doAntiAddictionQuery(HashMap<String, String> dicCallBack);
	
	/**
	 * Default reports every UserFunctionType as unsupported; subclasses override it for the
	 * functions they implement.
	 */
	public boolean isSupportFunction(UserFunctionType type) {
		return false;
	}
	
	// 是否需要在返回键触发的时候退出游戏
	public boolean showExitScreenAfterOnKeyDownBackPressEvent(KeyEvent event, HashMap<String, String> dicCallBack) {
		// Default false: the base plugin never takes over the back key.
		return false;
	}
	
	/**
	 * This class never sets _isRealName, so this stays false until a subclass or direct field
	 * write changes it.
	 */
	public boolean IsRealName() {
		return _isRealName;
	}
	
	public int GetRealNameAge() {
		return _age;
	}
	
	public void SetRealNameAge(int age) {
		_age = age;
	}
	
	public int GetSdkUserType() {
		return _userType;
	}
	
	public String getSdkUserName() {
		return _sdkUserName;
	}
	
	/**
	 * Same gating as getSessionId: "" while logged out, the stored ID once the flag is true.
	 */
	public String getUserID() {
		if (_isLogin) {
			return _strCurUserID;
		}
		
		return "";
	}
	
	public final void SetUserID(String userId) {
		_strCurUserID = userId;
	}
	
	/**
	 * This class has no setter for the name; it comes from writes to the public _strCurUserName
	 * field.
	 */
	public String getUserName() {
		if (_isLogin) {
			return _strCurUserName;
		}
		
		return "";
	}
	
	public final void setActionListener(final UserActionListener listener) {
		_lisenerUserAct = listener;
	}
	
	public final UserActionListener getActionListener() {
		return _lisenerUserAct;
	}
	
	public final void setExitGameCallBack(final ExitGameCallBack callBack) {
		_exitGameCallBack = callBack;
	}
	
	public final ExitGameCallBack getExitGameCallBack() {
		return _exitGameCallBack;
	}
	
	@Override
	public String getPluginName() {
        return "UserPlugin";
    }

	/**
	 * Empty hooks; a channel that supports real-name checks overrides them.
	 */
	public void CheckSdkRealName() {
	}
	
	public void OpenSdkRealName() {
	}
}
