package sdkplugin.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.enumtype.UserFunctionType;

/** The plug-ins joined as the game joins them, on a Robolectric Activity with the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * The two permissions init requests. Tests grant or deny them as a pair and pass grantResults
     * of the same length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity activity;
    private PluginUser user;
    private PluginIAP iap;
    private PluginShare share;
    private PluginAgent agent;
    /**
     * Codes from both listeners in arrival order, so a test can assert the exact sequence.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The plug-ins keep their SDK state in statics, which outlive a test.
        PluginAgent.s_payCallback = null;
        PluginAgent.cur_plat_form = ePlatform.None;
        YSDKApi.logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new PluginUser();
        iap = new PluginIAP();
        share = new PluginShare();
        agent = new PluginAgent(user, iap, share);
        // Both listeners feed the same list, so agent and user codes stay interleaved in the order
        // they happened.
        agent.setActionListener((code, msg, data) -> results.add(code));
        user.setActionListener((code, msg, data) -> results.add(code));
    }

    private void init(boolean debug) {
        // With no permissions granted first, this makes initSDK request them with code 1 and
        // report nothing yet.
        agent.initSDK("id", "key", "landscape", "1", "test", activity, debug, false, map("payKey", "k"));
    }

    private void initGranted() {
        // Granting before init means no permission answer has to be delivered. Clearing results
        // afterwards keeps any init code out of the test's assertions.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        init(false);
        results.clear();
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Collects the messages under one tag in logging order, relying on Robolectric clearing the
     * log between tests.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastGameString() {
        List<String> game = logs("GameApp");
        return game.get(game.size() - 1).replace("OnPlatformBuyComplet ", "");
    }

    private static UserLoginRet loginRecord() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    @Test
    public void initAsksForPermissionsAndReportsSuccessOnceGranted() {
        init(false);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(results.isEmpty());

        // A denial is not asked again, else the prompt would never end.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        agent.onRequestPermissionsResultHandle(1, PERMISSIONS, new int[] {-1, -1}, null);
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(results.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        agent.onRequestPermissionsResultHandle(1, PERMISSIONS, new int[] {0, 0}, null);
        // Exactly one init success arrives once both permissions are granted.
        assertEquals(List.of(SDKActionResultCode.kSDKActionInitSuccess), results);
    }

    @Test
    public void activityResultsReachYSDKOnlyAfterPermission() {
        init(false);
        // Before permission is granted, the result must not reach YSDK. The line it would log is
        // "onActivityResult 5 -1", because RESULT_OK is -1.
        agent.onActivityResultHandle(5, Activity.RESULT_OK, null, null);
        assertFalse(logs("YSDK").contains("onActivityResult 5 -1"));

        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        agent.onRequestPermissionsResultHandle(1, PERMISSIONS, new int[] {0, 0}, null);
        agent.onActivityResultHandle(5, Activity.RESULT_OK, null, null);
        assertTrue(logs("YSDK").contains("onActivityResult 5 -1"));
    }

    @Test
    public void loginStoresEachPlatformsSessionAndPlatform() {
        initGranted();
        // A QQ login stores open_id as the user id, a QQ_-prefixed access token as the session,
        // and the pay token in qqPayToken.
        user.login(map("loginType", "qq"));
        assertEquals(List.of(UserActionResultCode.kLoginSuccess), results);
        assertTrue(user.isLogined());
        assertEquals(loginRecord().open_id, user.getUserID());
        assertEquals("QQ_" + loginRecord().getAccessToken(), user.getSessionId());
        assertEquals(ePlatform.QQ, PluginAgent.cur_plat_form);
        assertEquals(loginRecord().getPayToken(), PluginAgent.qqPayToken);

        // A WeChat login uses the WX_ prefix and empties qqPayToken, so no QQ token is left in a
        // WeChat session.
        user.login(map("loginType", "weixin"));
        assertEquals("WX_" + loginRecord().getAccessToken(), user.getSessionId());
        assertEquals(ePlatform.WX, PluginAgent.cur_plat_form);
        assertEquals("", PluginAgent.qqPayToken);
    }

    @Test
    public void loginFailureShowsItsToastAndClearsTheIds() {
        initGranted();
        user.login(map("loginType", "qq"));
        UserLoginRet failed = new UserLoginRet();
        // Flag 1004 makes the plugin show the toast asserted below, which says QQ is not
        // installed.
        failed.flag = 1004;
        // s_payCallback is the single listener registered with YSDK for user, pay, anti-addiction
        // and crash callbacks, so a test can fire any of them directly.
        PluginAgent.s_payCallback.OnLoginNotify(failed);

        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", user._strCurUserID);
        assertEquals("", user._strSessionID);
        assertFalse(user.isLogined());
        assertEquals(UserActionResultCode.kMSDKLoginFailShowSelectQQOrWX, results.get(results.size() - 1));

        // With no listener set, a failure still logs the user out.
        user.login(map("loginType", "qq"));
        // With no listener, the failure must neither throw nor leave the user logged in.
        user.setActionListener(null);
        PluginAgent.s_payCallback.OnLoginNotify(failed);
        assertFalse(user.isLogined());
    }

    @Test
    public void autoLoginUsesTheStoredRecordOnly() {
        initGranted();
        // With no stored record, since setUp logged YSDK out, both an auto login and a null map
        // report nothing.
        user.login(map("loginType", "auto"));
        user.login(null);
        assertTrue(results.isEmpty());

        user.login(map("loginType", "qq"));
        results.clear();
        // After the QQ login a record exists, so an auto login reports success from that record.
        user.login(map("loginType", "auto"));
        assertEquals(List.of(UserActionResultCode.kLoginSuccess), results);
    }

    @Test
    public void logoutAndSwitchLeaveTheUserLoggedOut() {
        initGranted();
        user.login(map("loginType", "qq"));
        user.logout(null);
        assertFalse(user.isLogined());
        assertEquals("", user.getUserID());
        assertEquals("", user.getSessionId());
        // This auto login reports nothing because logout emptied the record; the expected list
        // below has no entry for it.
        user.login(map("loginType", "auto"));

        user.login(map("loginType", "weixin"));
        // switchAccount reports kAccountSwitchSuccess yet leaves the user logged out.
        user.switchAccount(null);
        assertFalse(user.isLogined());
        assertEquals(List.of(UserActionResultCode.kLoginSuccess, UserActionResultCode.kLogoutSuccess,
                UserActionResultCode.kLoginSuccess, UserActionResultCode.kAccountSwitchSuccess), results);
    }

    @Test
    public void releaseDataLogsOutAndClosesTheFloatWindow() {
        initGranted();
        user.login(map("loginType", "qq"));
        user.openSDKFloatWnd(null);
        assertTrue(user._isOpenedFloatWnd);

        // release on the agent reaches the user plugin's releaseData, which logs the user out,
        // closes the float window and clears the name and id.
        agent.release();
        assertFalse(user.isLogined());
        assertFalse(user._isOpenedFloatWnd);
        assertEquals("", user.getUserName());
        assertEquals("", user.getUserID());
    }

    @Test
    public void loginGameHandsTheGameEachPlatformsSessionString() {
        initGranted();
        user.login(map("loginType", "qq"));
        user.submitExtendDataToSDK(map("roleID", "7"));
        // The string has the same three parts as a pay result, joined by @_@, with order and code
        // both 0 here. For QQ the session_type is kp_actoken and the openkey is the QQ pay token.
        assertEquals("0@_@session_id=openid session_type=kp_actoken openid=" + PluginAgent.open_id
                + " openkey=" + PluginAgent.qqPayToken + " pf=" + PluginAgent.pf + " pfkey=" + PluginAgent.pf_key + "@_@0",
                lastGameString());
        // Fields missing from the map take defaults. Only roleID 7 is given, so the log reads zone
        // 0, empty zone name, role 7, empty role name, create time -1 and level 1.
        assertTrue(logs("YSDK").contains("reportGameRoleInfo 0  7  -1 1"));

        user.login(map("loginType", "weixin"));
        user.submitExtendDataToSDK(map("gameFlowType", "loginGame"));
        // WeChat uses session_id hy_gameid, session_type wc_actoken and the WeChat access token as
        // openkey; only the prefix is compared.
        assertTrue(lastGameString().startsWith("0@_@session_id=hy_gameid session_type=wc_actoken openid=" + PluginAgent.open_id
                + " openkey=" + PluginAgent.wxAccessToken + " "));
    }

    @Test
    public void otherGameFlowsReportToYSDK() {
        initGranted();
        HashMap<String, String> role = map("gameFlowType", "createRole");
        role.put("roleLevel", "3");
        role.put("roleCreateTime", "1700000000");
        // createRole passes the create time and level through, while the role id defaults to 0: "0
        // 0  1700000000 3".
        user.submitExtendDataToSDK(role);
        assertTrue(logs("YSDK").contains("reportGameRoleInfo 0  0  1700000000 3"));
        // exitGame ends the anti-addiction game timing. Neither createRole nor exitGame sends the
        // game a session string, so the GameApp log stays empty.
        user.submitExtendDataToSDK(map("gameFlowType", "exitGame"));
        assertTrue(logs("YSDK").contains("setAntiAddictGameEnd"));
        assertTrue(logs("GameApp").isEmpty());
    }

    @Test
    public void payHandsTheGameItsParamsAndAnswersUnpaid() {
        initGranted();
        user.login(map("loginType", "qq"));
        HashMap<String, String> product = map("orderNo", "A1");
        product.put("price", "6");
        iap.payForProduct(product);

        String params = "session_id=openid session_type=kp_actoken openid=" + PluginAgent.open_id + " openkey="
                + PluginAgent.qqPayToken + " pf=" + PluginAgent.pf + " pfkey=" + PluginAgent.pf_key;
        List<String> game = logs("GameApp");
        assertEquals("OnPlatformBuyComplet A1@_@" + params + "@_@0", game.get(0));
        assertEquals("A1@_@" + params + "@_@2", lastGameString());
        // appResData must be filled before recharge is called.
        assertTrue(PluginIAP.appResData.length > 0);
        // recharge is called with zone 1, the price as the amount, and ysdkExt as ext.
        assertTrue(logs("YSDK").contains("recharge zone 1 amount 6 ext ysdkExt"));
    }

    @Test
    public void payResultsMapToTheGamesCodes() {
        initGranted();
        PluginIAP.order_sn = "B2";
        PluginIAP.pay_param_server = "s";
        // Each row is ret, flag, payState. The rows are paid (code 1), flag 4002 (code 2),
        // payState 1 (code 3), flag 4001 (code 3), and flag 3100 (code 3 plus a toast).
        int[][] cases = {{0, 0, 0}, {1, 4002, 0}, {0, 0, 1}, {1, 4001, 0}, {1, 3100, 0}};
        String[] codes = {"1", "2", "3", "3", "3"};
        for (int i = 0; i < cases.length; i++) {
            PayRet ret = new PayRet();
            ret.ret = cases[i][0];
            ret.flag = cases[i][1];
            ret.payState = cases[i][2];
            PluginAgent.s_payCallback.OnPayNotify(ret);
            // The first two fields are the order_sn and pay_param_server values set above.
            assertEquals("B2@_@s@_@" + codes[i], lastGameString());
        }
        // The last row, flag 3100, leaves the login-expired toast as the latest one.
        assertEquals("登录态过期，请重新登录", ShadowToast.getTextOfLatestToast());

        PayRet error = new PayRet();
        error.payState = -1;
        // payState -1 and the unknown flag 9999 send the game nothing, so the GameApp log keeps
        // exactly one line per row.
        PluginAgent.s_payCallback.OnPayNotify(error);
        PayRet unknown = new PayRet();
        unknown.ret = 1;
        unknown.flag = 9999;
        PluginAgent.s_payCallback.OnPayNotify(unknown);
        assertEquals(cases.length, logs("GameApp").size());
    }

    @Test
    public void antiAddictionReachesLuaOnceUntilReArmed() {
        initGranted();
        AntiAddictRet instruction = new AntiAddictRet();
        // Only the first instruction reaches Lua; the login-limit notice that follows is dropped
        // until delivery is re-armed.
        instruction.type = "tips";
        PluginAgent.s_payCallback.onTimeLimitNotify(instruction);
        PluginAgent.s_payCallback.onLoginLimitNotify(instruction);
        // Six @_@ fields go to Lua, with the instruction type second.
        assertEquals(List.of("OnJavaCallLuaFunctionByTag GlobalSystemInfo.OnMSDKCallRespon 0@_@tips@_@@_@@_@@_@0"), logs("JniProxy"));

        // timeTick re-arms delivery, and so does an auto login. An instruction with ret 1 is not
        // delivered even when armed, so the count ends at 3.
        user.submitExtendDataToSDK(map("gameFlowType", "timeTick"));
        PluginAgent.s_payCallback.onLoginLimitNotify(instruction);
        user.login(map("loginType", "auto"));
        PluginAgent.s_payCallback.onTimeLimitNotify(instruction);
        instruction.ret = 1;
        user.login(map("loginType", "auto"));
        PluginAgent.s_payCallback.onTimeLimitNotify(instruction);
        assertEquals(3, logs("JniProxy").size());
    }

    @Test
    public void shareLogsTheFieldsInDebugModeOnly() {
        init(false);
        // Clears the lines init logged, so only the share's own output is counted.
        ShadowLog.clear();
        share.share(null, map("title", "KO!"));
        assertTrue(logs("yingyongbao").isEmpty());

        agent.setDebugMode(true);
        share.share(null, map("title", "KO!"));
        // In debug mode the plugin logs "call share" and then each of the five fields, printing
        // null for any that are missing.
        assertEquals(List.of("call share", "title: KO!", "subTitle: null", "content: null", "link: null", "picUrl: null"),
                logs("yingyongbao"));
    }

    @Test
    public void forumAsksYSDKForTheBbs() {
        initGranted();
        user.enterPlatformForum(null);
        // Entering the forum asks YSDK for the bbs feature.
        assertTrue(logs("YSDK").contains("performFeature bbs"));
    }

    @Test
    public void capabilitiesAndVersions() {
        // These answers need no initSDK call.
        assertTrue(agent.isSupportFunction(AgentFuncType.kAgentFuncTypeOnActivityResultHandle));
        assertTrue(agent.isSupportFunction(AgentFuncType.kAgentFuncTypeonRequestPermissionsResultHandle));
        assertTrue(user.isSupportFunction(UserFunctionType.kUserFuncTypeLogIn));
        assertTrue(user.isSupportFunction(UserFunctionType.kUserFuncTypeEnterForum));
        assertTrue(iap.isSupportFunction());
        assertEquals(0, agent.getSDKType());
        assertEquals("2.2.4", agent.getSDKVersion());
        assertEquals("2.2.4", user.getPluginVersion());
    }

    @Test
    public void crashExtrasGiveTheMessageAndNoData() {
        initGranted();
        // The message ends with a yyyy-MM-dd HH:mm:ss timestamp, and no extra crash data is
        // supplied.
        assertTrue(PluginAgent.s_payCallback.OnCrashExtMessageNotify().matches(
                "new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNull(PluginAgent.s_payCallback.OnCrashExtDataNotify());
    }
}
