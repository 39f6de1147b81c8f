/*
 * Adapts the framework's user protocol (FendeBexUser) to YSDK for login, logout, account switching
 * and role reporting. login chooses a platform from the "loginType" entry, or replays a stored
 * login record through PluginAgent.s_payCallback. logout and switchAccount clear _isLogin and
 * notify _lisenerUserAct. submitExtendDataToSDK fills in defaults for the role fields and then
 * branches on the game flow type. On "loginGame" it builds a session string from PluginAgent's
 * static fields, so those fields must already hold the current login's values.
 */
package sdkplugin.framework.protocol;

import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.wanmei.mini.kof97.GameApp;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.protocol.FendeBexUser;

final public class PluginUser extends FendeBexUser {

    /**
     * Seeds a placeholder user ID and name, plus the channel name that later serves as the log tag
     * in login and submitExtendDataToSDK.
     */
    public PluginUser() {
        _strCurUserID = "yingyongbao用户";
        _strCurUserName = "yingyongbao用户";
        _channelName = "yingyongbao";
    }

    @Override
    public String getPluginVersion() {
        return "2.2.4";
    }

    @Override
    public void releaseData() {
        super.releaseData();
    }

    /**
     * A null map, or a missing or empty "loginType", falls back to autoLogIn. An unrecognized
     * value such as "guest" starts no login at all, but it still reaches the
     * changeExecuteState(false) call below.
     */
    @Override
    public void login(HashMap<String, String> paramHashMap) {
        // 先解析登录方式
        String login_mode = "";
        Log.e(_channelName,"---------login 111");

        if (paramHashMap != null)
            login_mode = paramHashMap.get("loginType");

        if (login_mode == null || login_mode.equals("")) {
            Log.e(_channelName,"---------login 222");
            Log.e(_channelName,"---------无法登陆 ----");
            autoLogIn();
        } else if (login_mode.equals("qq")) {
            Log.e(_channelName,"---------login 333");
            YSDKApi.login(ePlatform.QQ);
        } else if (login_mode.equals("weixin")) {
            Log.e(_channelName,"---------login 444");
            YSDKApi.login(ePlatform.WX);
        } else if (login_mode.equals("auto")) {
            Log.e(_channelName,"---------login 555");
            autoLogIn();
        }
        // Runs after every branch, including unrecognized modes, so the execute state is reset
        // whether or not a login was started.
        YSDKCallback.changeExecuteState(false);
        Log.e(_channelName,"---------login 666");

    }

    /**
     * Asks YSDK for its stored login record. Only a flag of 0 forwards that record to
     * OnLoginNotify, in the same way as a fresh login result. Any other flag only logs, so the
     * caller gets no callback.
     */
    public void autoLogIn() {
        Log.e("yingyongbao","---------autoLogIn 111");

        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            Log.e("yingyongbao","---------autoLogIn 222");

            PluginAgent.s_payCallback.OnLoginNotify(ret);
        } else {
            Log.e("yingyongbao","---------autoLogIn 333");

        }
    }

    /**
     * YSDK logout always runs. _isLogin is cleared and the listener notified only when a listener
     * is set; without one, _isLogin keeps its old value.
     */
    @Override
    public void logout(HashMap<String, String> paramHashMap) {
        Log.e("yingyongbao","---------logout 111");
        YSDKApi.logout();

        if (_lisenerUserAct != null) {
            Log.e("yingyongbao","---------logout 222");

            _isLogin = false;
            _lisenerUserAct.onUserActionResult(UserActionResultCode.kLogoutSuccess, "", null);
        }
        Log.e("yingyongbao","---------logout 333");

    }

    /**
     * Mirrors logout but reports kAccountSwitchSuccess. No new login is started here, so the game
     * has to call login afterwards.
     */
    @Override
    public void switchAccount(HashMap<String, String> paramHashMap) {
        Log.e("yingyongbao","---------switchAccount 111");

        YSDKApi.logout();

        if (_lisenerUserAct != null) {
            Log.e("yingyongbao","---------switchAccount 222");

            _isLogin = false;
            _lisenerUserAct.onUserActionResult(UserActionResultCode.kAccountSwitchSuccess, "", null);
        }
        Log.e("yingyongbao","---------switchAccount 333");

    }

    @Override
    public void showExitScreen(HashMap<String, String> paramHashMap) {
    }

    @Override
    public void showPauseScreen(HashMap<String, String> paramHashMap) {
    }

    @Override
    public void enterPlatformCenter(HashMap<String, String> paramHashMap) {
    }

    /**
     * Opens the forum through the immersive icon feature named "bbs".
     */
    @Override
    public void enterPlatformForum(HashMap<String, String> paramHashMap) {
        ImmersiveIconApi.getInstance().performFeature("bbs");
    }

    @Override
    public void enterPlatformFeedback(HashMap<String, String> paramHashMap) {
    }

    @Override
    public void enterService(HashMap<String, String> paramHashMap) {
    }

    /**
     * A null map returns right after the first logs. An empty map still goes on and, through the
     * defaults below, takes the "loginGame" path.
     */
    @Override
    public void submitExtendDataToSDK(HashMap<String, String> paramHashMap) {
        Log.e("yingyongbao","---------submitExtendDataToSDK 111");

        if (_isDebugMode) {
            Log.d(_channelName, "submitExtendDataToSDK");
        }
        if (paramHashMap == null) {
            return;
        }
        Log.e("yingyongbao","---------submitExtendDataToSDK 222");

        String gameFlowType = paramHashMap.get("gameFlowType");
        String roleID = paramHashMap.get("roleID");
        String roleName = paramHashMap.get("roleName");
        String roleLevel = paramHashMap.get("roleLevel");
        String zoneID = paramHashMap.get("zoneID");
        String zoneName = paramHashMap.get("zoneName");
        String roleCreateTime = paramHashMap.get("roleCreateTime");

        if (_isDebugMode) {
            if (gameFlowType == null) {
                Log.d(_channelName, "gameFlowType: null");
            } else {
                Log.d(_channelName, "gameFlowType: " + gameFlowType);
            }
            if (roleID == null) {
                Log.d(_channelName, "roleID: null");
            } else {
                Log.d(_channelName, "roleID: " + roleID);
            }
            if (roleName == null) {
                Log.d(_channelName, "roleName: null");
            } else {
                Log.d(_channelName, "roleName: " + roleName);
            }
            if (roleLevel == null) {
                Log.d(_channelName, "roleLevel: null");
            } else {
                Log.d(_channelName, "roleLevel: " + roleLevel);
            }
            if (zoneID == null) {
                Log.d(_channelName, "zoneID: null");
            } else {
                Log.d(_channelName, "zoneID: " + zoneID);
            }
            if (zoneName == null) {
                Log.d(_channelName, "zoneName: null");
            } else {
                Log.d(_channelName, "zoneName: " + zoneName);
            }
            if (roleCreateTime == null) {
                Log.d(_channelName, "roleCreateTime: null");
            } else {
                Log.d(_channelName, "roleCreateTime: " + roleCreateTime);
            }
        }

        // A missing or empty flow type is treated as "loginGame", so a map that omits it triggers
        // the session hand-off and the role report.
        if (gameFlowType == null || gameFlowType.equals("")) {
            gameFlowType = "loginGame";
        }
        if (roleID == null) {
            roleID = "0";
        }
        if (roleName == null) {
            roleName = "";
        }
        int n_roleLevel = 1;
        if (roleLevel != null && roleLevel.equals("") == false) {
            // Integer.valueOf throws NumberFormatException on non-numeric text such as "12a".
            // Nothing here catches it, so the exception leaves the method before any report is
            // made.
            n_roleLevel = Integer.valueOf(roleLevel);
        }
        if (zoneID == null) {
            zoneID = "0";
        }
        if (zoneName == null) {
            zoneName = "";
        }
        // -1 marks an absent creation time. An empty string also keeps -1, because the parse only
        // runs on non-empty text.
        long n_roleCreateTime = -1;
        if (roleCreateTime != null && roleCreateTime.equals("") == false) {
            n_roleCreateTime = Long.valueOf(roleCreateTime);
        }
        Log.e("yingyongbao","---------submitExtendDataToSDK 333");

        if (gameFlowType.equals("loginGame")) {
            String openkey = "";
            String session_id = "";
            String session_type = "";
            Log.e("yingyongbao","---------submitExtendDataToSDK 44411");

            // If the current platform is neither QQ nor WX, session_id, session_type and openkey
            // all stay empty strings, while the other fields are still filled from PluginAgent.
            if (PluginAgent.cur_plat_form == ePlatform.QQ) {
                session_id = "openid";
                session_type = "kp_actoken";
                openkey = PluginAgent.qqPayToken;
            } else if (PluginAgent.cur_plat_form == ePlatform.WX) {
                session_id = "hy_gameid";
                session_type = "wc_actoken";
                openkey = PluginAgent.wxAccessToken;
            }

            // Hand the login session parameters to the game
            String params = String.format("session_id=%s session_type=%s openid=%s openkey=%s pf=%s pfkey=%s", session_id, session_type, PluginAgent.open_id, openkey, PluginAgent.pf, PluginAgent.pf_key);
            // For QQ, params starts "session_id=openid session_type=kp_actoken openid=" followed
            // by PluginAgent.open_id. The result is wrapped as "0@_@" + params + "@_@0".
            String order_str = "0@_@" + params + "@_@0";
            Log.e("yingyongbao","---------submitExtendDataToSDK 444");

            // The session string reaches the game through its OnPlatformBuyComplet entry point, so
            // the game side must recognize this 0@_@…@_@0 framing.
            GameApp.getApp().OnPlatformBuyComplet(order_str);

            YSDKApi.setAntiAddictGameStart();
            // Reports the role after default-filling: level 1 and zoneID "0" when absent.
            // createRole makes the same two calls, but without the session hand-off.
            YSDKApi.reportGameRoleInfo(zoneID, zoneName, roleID, roleName, n_roleCreateTime, n_roleLevel, -1, null);
        } else if(gameFlowType.equals("createRole")){
            Log.e("yingyongbao","---------submitExtendDataToSDK 44422");
            YSDKApi.setAntiAddictGameStart();
            YSDKApi.reportGameRoleInfo(zoneID, zoneName, roleID, roleName, n_roleCreateTime, n_roleLevel, -1, null);
        }else if(gameFlowType.equals("exitGame")) {
            Log.e("yingyongbao","---------submitExtendDataToSDK 555");

            YSDKApi.setAntiAddictGameEnd();
        }else if(gameFlowType.equals("timeTick")){
            Log.e("yingyongbao","---------submitExtendDataToSDK 666");

            YSDKCallback.changeExecuteState(false);
        }

        Log.e("yingyongbao","---------submitExtendDataToSDK 777");

    }

    @Override
    public void doAntiAddictionQuery(HashMap<String, String> paramHashMap) {
    }

    @Override
    public void doRealNameRegister(HashMap<String, String> paramHashMap) {
    }

    @Override
    public void doGuestRegister(HashMap<String, String> paramHashMap) {
    }

    /**
     * Only records that the float window was requested; this code opens no window itself.
     */
    @Override
    public void openSDKFloatWnd(HashMap<String, String> paramHashMap) {
        if (_isOpenedFloatWnd == false) {
            _isOpenedFloatWnd = true;
        }
    }

    /**
     * Reports exactly two function types as supported, login and forum entry. Every other type
     * returns false, including logout and account switch, even though both are implemented above.
     */
    @Override
    public boolean isSupportFunction(UserFunctionType eFunctionType) {
        boolean bRet = false;
        switch (eFunctionType) {
            case kUserFuncTypeLogIn:
            case kUserFuncTypeEnterForum:
                bRet = true;
                break;
            default:
                bRet = false;
                break;
        }
        return bRet;
    }
}
