/*
 * Payment plugin that turns a pay request map into a YSDK recharge. payForProduct reads the order
 * number and price, loads an asset image as PNG bytes for recharge, builds a space-separated
 * session string from the platform and tokens stored on PluginAgent, and passes order and session
 * string, joined by "@_@", to GameApp. It then calls YSDKApi.recharge on the UI thread with
 * PluginAgent.s_payCallback as the listener. The order number and session string stay in public
 * static fields for later readers.
 */
package sdkplugin.framework.protocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.wanmei.mini.kof97.GameApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import fendebex.framework.protocol.OnlySDKIAP;

public final class PluginIAP extends OnlySDKIAP {

    /**
     * Overwritten by each payForProduct call with the latest order number, "" when the map had
     * none.
     */
    public static String order_sn = "";
    public static String pay_param_server = "";
    /**
     * Holds the last image that loaded; if loading fails, the previous bytes, or null on the first
     * call, are passed to recharge.
     */
    public static byte[] appResData;

    public PluginIAP() {
        _channelName = "yingyongbao";
    }

    @Override
    public void releaseData() {
        super.releaseData();
    }

    @Override
    public boolean isSupportFunction() {
        return true;
    }

    @Override
    public void payForProduct(HashMap<String, String> caller) {
        // A null map returns silently, without any log or recharge.
        if (caller == null) {
            return;
        }
        Log.e(_channelName, "---------payForProduct 111");
        String strOrderNo = caller.get("orderNo");
        String strItemID = caller.get("itemId");
        String strItemName = caller.get("itemName");
        String strItemNum = caller.get("itemNum");
        String str_price = caller.get("price");
        String str_serviceID = caller.get("serviceID");
        String str_payType = caller.get("payType");
        String str_roleName = caller.get("roleName");
        String str_roleID = caller.get("roleID");
        String str_rate = caller.get("rate");
        String str_roleLevel = caller.get("roleLevel");
        String str_userID = caller.get("userID");
        String str_accountToken = caller.get("accessToken");
        String str_payCallbackURL = caller.get("payCallbackURL");
        String str_appName = caller.get("appName");

        Log.e(_channelName, "---------payForProduct 222");
        // A missing order number becomes "" so the joined string never contains the text null.
        if (strOrderNo == null) {
            strOrderNo = "";
        }

        // A missing or empty price is only logged; the recharge below still runs with that value.
        if (str_price == null || str_price.equals("")) {
            Log.e(_channelName, "---------pay info str_price error");
        }

        Log.e(_channelName, "---------payForProduct 333");
        String str_session_id = "";     //session_id
        String str_session_type = "";   //session_type
        String str_openid = "";         //openid
        String str_openkey = "";        //openkey
        String str_pf = "";             //pf
        String str_pfkey = "";          //pfkey

        // Try-with-resources closes the asset stream; PNG is lossless, so the quality argument 100
        // does not change the output.
        try (InputStream is = _activity.getAssets().open("zuanshi1.png")) {
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            appResData = baos.toByteArray();
        } catch (IOException e) {
            Log.d("getBackImage", "getBackImage IOException");
            e.printStackTrace();
        }

        order_sn = strOrderNo;
        // QQ and WX pick different session_id and session_type labels and token sources
        // (qqPayToken versus wxAccessToken); any other platform sends empty session fields and no
        // openkey.
        if (PluginAgent.cur_plat_form == ePlatform.QQ) {
            str_session_id = "openid";
            str_session_type = "kp_actoken";
            str_openid = PluginAgent.open_id;
            str_openkey = PluginAgent.qqPayToken;
            str_pf = PluginAgent.pf;
            str_pfkey = PluginAgent.pf_key;
        } else if (PluginAgent.cur_plat_form == ePlatform.WX) {
            str_session_id = "hy_gameid";
            str_session_type = "wc_actoken";
            str_openid = PluginAgent.open_id;
            str_openkey = PluginAgent.wxAccessToken;
            str_pf = PluginAgent.pf;
            str_pfkey = PluginAgent.pf_key;
        } else {
            str_openid = PluginAgent.open_id;
            str_pf = PluginAgent.pf;
            str_pfkey = PluginAgent.pf_key;
        }

        // Example: with platform None, open_id "o1", pf "p" and pf_key "k" this yields
        // "session_id= session_type= openid=o1 openkey= pf=p pfkey=k".
        pay_param_server = String.format("session_id=%s session_type=%s openid=%s openkey=%s pf=%s pfkey=%s", str_session_id, str_session_type, str_openid, str_openkey, str_pf, str_pfkey);
        // Example: order "A1" gives "A1@_@session_id=...@_@0".
        String extrasParams = order_sn + "@_@" + pay_param_server + "@_@0";
        GameApp.getApp().OnPlatformBuyComplet(extrasParams);

        Log.e(_channelName, "---------payForProduct order_sn ==" + order_sn);
        Log.e(_channelName, "---------payForProduct session_type ==" + str_session_type);
        str_serviceID = "1";
        Log.e(_channelName, "---------payForProduct zoneId ==" + str_serviceID);
        Log.e(_channelName, "---------payForProduct str_price ==" + str_price);
        final String zoneId = str_serviceID;		//固定传“1”
        final String str_Amt = str_price;
        // recharge must run on the UI thread; zoneId and str_Amt are copied into finals for the
        // Runnable, but appResData is a static read when it runs, so a later call can replace the
        // image first.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YSDKApi.recharge(zoneId, str_Amt, false, appResData, "ysdkExt", PluginAgent.s_payCallback);
            }
        });
    }

    @Override
    public String getPluginVersion() {
        return "2.2.4";
    }
}
