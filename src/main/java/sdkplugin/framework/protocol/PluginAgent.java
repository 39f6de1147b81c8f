/*
 * Channel agent that starts the YSDK library, registers one shared YSDKCallback as its user,
 * Bugly, anti-addiction and anti-register-window listener, and forwards activity results to YSDK.
 * initSDK checks two runtime permissions: if both are already granted it initializes at once,
 * otherwise it requests them and onRequestPermissionsResultHandle initializes once both are held.
 * m_hasPermission records that YSDK has been started, and onActivityResultHandle forwards only
 * after that. The public static platform and token fields are read by PluginIAP when it builds a
 * recharge; this file never writes them.
 */
package sdkplugin.framework.protocol;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.enumtype.EnumSDKType;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.protocol.FendeBexAgent;
import fendebex.framework.protocol.OnlySDKIAP;
import fendebex.framework.protocol.FendeBexShare;
import fendebex.framework.protocol.FendeBexUser;

public final class PluginAgent extends FendeBexAgent {

    public static ePlatform cur_plat_form = ePlatform.None;
    public static String wxAccessToken = "";
    public static String wxRefreshToken = "";
    public static long wxAccessTokenExpire = 0;
    public static long wxRefreshTokenExpire = 0;
    public static String qqAccessToken = "";
    public static long qqAccessTokenExpire = 0;
    public static String qqPayToken = "";
    public static long qqPayTokenExpire = 0;
    public static String open_id = "";
    public static String pf = "";
    public static String pf_key = "";

    /**
     * One instance serves both as the YSDK listener and as the recharge callback in PluginIAP;
     * realInitSdk creates it with the activity of the first initialization and reuses it on later
     * ones.
     */
    public static YSDKCallback s_payCallback = null;
    /**
     * Set from the payKey entry of the init map; stays null when that entry is absent.
     */
    public static String payKey = "";

    /**
     * Stores this instance in the inherited _agent field; _channelName also serves as the log tag
     * throughout this class.
     */
    public PluginAgent(final FendeBexUser user, final OnlySDKIAP iap, final FendeBexShare share) {
        super(user, iap, share);
        _channelName = "yingyongbao";
        _agent = this;
    }

    @Override
    public int getSDKType() {
        // Returns the enum ordinal, so the reported int depends on the declaration order of
        // EnumSDKType.
        return EnumSDKType.kSDKType_MSDK.ordinal();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onStartHandle(HashMap<String, String> dicCallBack) {
    }

    @Override
    public void onResumeHandle(HashMap<String, String> dicCallBack) {
    }

    @Override
    public void onPauseHandle(HashMap<String, String> dicCallBack) {
    }

    @Override
    public void onStopHandle(HashMap<String, String> dicCallBack) {
    }

    private boolean autoLoginByYSDK = true;
    /**
     * Static and reset to false at the start of each initSDK, so after a re-init activity results
     * are not forwarded until YSDK starts again.
     */
    public static boolean m_hasPermission = false;

    @Override
    public void initSDK(String appID, String appKey, String orientation, String sdkVersion, String sdkName,
                    Activity activity, boolean isDebugMode, boolean isDisposeUncaughtException, HashMap<String, String> dicCallBack) {
        // Base initialization runs first; the steps below use the inherited _activity and
        // _lisenerSDKAct.
        super.initSDK(appID, appKey, orientation, sdkVersion, sdkName,activity, isDebugMode, isDisposeUncaughtException, dicCallBack);

        // dicCallBack must not be null here, or this lookup throws.
        payKey = dicCallBack.get("payKey");

        m_hasPermission = false;
        Log.e(_channelName, "---------initSDK 111");

        try {
            // Both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE must be granted; if only one is,
            // the else branch requests both again.
            if (ContextCompat.checkSelfPermission(_activity,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(_activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e(_channelName, "---------initSDK 222");
                m_hasPermission = true;
                realInitSdk();
            } else {
                // No initialization happens on this path; it continues in
                // onRequestPermissionsResultHandle once the user answers.
                ActivityCompat.requestPermissions(_activity, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }
        } catch (Exception e) {
            // If a check throws, the same request is made so the flow still continues through the
            // permission result handler.
            Log.e(_channelName, "---------initSDK 333");
            ActivityCompat.requestPermissions(_activity, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
        Log.e(_channelName, "---------initSDK 444");
    }

    /**
     * Order matters: YSDK is initialized and started, then listeners are attached, then success is
     * reported, so kSDKActionInitSuccess is sent only from here and never while permissions are
     * pending.
     */
    private void realInitSdk() {
        Log.e(_channelName, "---------realInitSdk 111");
        YSDKApi.init();
        YSDKApi.start();

        // Reuses an existing callback, so listeners registered on a second init point at the same
        // object PluginIAP passes to recharge.
        if (s_payCallback == null) {
            Log.e(_channelName, "---------realInitSdk 222");
            s_payCallback = new YSDKCallback(_activity);
        }

        YSDKApi.setUserListener(s_payCallback);
        YSDKApi.setBuglyListener(s_payCallback);
        YSDKApi.setAntiAddictListener(s_payCallback);
        YSDKApi.setAntiRegisterWindowCloseListener(s_payCallback);

        // Without a registered SDK action listener the success notice is skipped.
        if (_lisenerSDKAct != null) {
            Log.e(_channelName, "---------realInitSdk 333");
            _lisenerSDKAct.onSDKActionResult(SDKActionResultCode.kSDKActionInitSuccess, "", null);
        }
        Log.e(_channelName, "---------realInitSdk 444");
    }

    /**
     * Ignores requestCode and grantResults and re-checks the actual permission state. While either
     * permission is still denied, init waits for the next initSDK, which asks again.
     */
    @Override
    public void onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults, HashMap<String, String> dicCallBack) {
        Log.e(_channelName, "---------onRequestPermissionsResultHandle 111");
        try {
            // The same two-permission test as initSDK; when both are granted, m_hasPermission is
            // set before realInitSdk starts YSDK.
            if (ContextCompat.checkSelfPermission(_activity,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(_activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e(_channelName, "---------onRequestPermissionsResultHandle 222");
                m_hasPermission = true;
                realInitSdk();
            }
        } catch (Exception e) {
            Log.e(_channelName, "---------onRequestPermissionsResultHandle 333");
            ActivityCompat.requestPermissions(_activity, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
        Log.e(_channelName, "---------onRequestPermissionsResultHandle 444");
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        super.setDebugMode(isDebugMode);
    }

    @Override
    public boolean isSupportFunction(AgentFuncType functionType) {
        // Only the two listed types return true; every other AgentFuncType falls through the
        // switch and reports false.
        boolean isSupport = false;
        switch (functionType) {
            case kAgentFuncTypeOnActivityResultHandle:
                isSupport = true;
                break;
            case kAgentFuncTypeonRequestPermissionsResultHandle:
                isSupport = true;
                break;
        }
        return isSupport;
    }

    @Override
    public void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> callBack) {
        Log.e(_channelName, "---------onActivityResultHandle 111");
        // YSDK is not called until it has been started, that is while m_hasPermission is false.
        if (m_hasPermission) {
            Log.e(_channelName, "---------onActivityResultHandle 222");
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }
        Log.e(_channelName, "---------onActivityResultHandle 333");
    }

    @Override
    public String getSDKVersion() {
        // The same version text that PluginIAP and PluginShare report.
        return "2.2.4";
    }
}
