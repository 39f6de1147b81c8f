/*
 * Plays one session of the game's side of the plugins under Robolectric and prints what happens
 * instead of asserting it. It builds a plain Activity, gives the user, pay and share plugins to
 * one agent, and then walks through the steps in the order the game needs: init, the permission
 * answer, login, role report, payment, share, forum and logout. Listener codes and
 * android.util.Log output both go to standard output.
 */
package sdkplugin.framework.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import sdkplugin.framework.protocol.PluginAgent;
import sdkplugin.framework.protocol.PluginIAP;
import sdkplugin.framework.protocol.PluginShare;
import sdkplugin.framework.protocol.PluginUser;

/**
 * The start: does the game's part, and no more, on a plain Activity under Robolectric (the Android
 * host), with the YSDK and game stand-ins of stubs/. Kept out of the test run; the README starts
 * it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void playThrough() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginUser user = new PluginUser();
        PluginIAP iap = new PluginIAP();
        PluginShare share = new PluginShare();
        PluginAgent agent = new PluginAgent(user, iap, share);
        // The listeners are set before initSDK so that no result code is missed.
        agent.setActionListener((code, msg, data) -> System.out.println(">>> agent result: " + code));
        user.setActionListener((code, msg, data) -> System.out.println(">>> user result: " + code));

        agent.initSDK("appID", "appKey", "landscape", "1.0", "example", activity, true, false, map("payKey", "example-pay-key"));
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Grants the permissions in the shadow first and then delivers the answer with request
        // code 1, the code initSDK asks with. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        agent.onRequestPermissionsResultHandle(1, permissions, new int[] {0, 0}, null);

        user.login(map("loginType", "qq"));
        HashMap<String, String> role = map("gameFlowType", "loginGame");
        role.put("roleID", "1001");
        role.put("roleName", "Kyo");
        role.put("roleLevel", "12");
        role.put("zoneID", "7");
        role.put("zoneName", "Zone 7");
        // The loginGame flow sends the game its session string, and the role fields go to the YSDK
        // role report.
        user.submitExtendDataToSDK(role);

        HashMap<String, String> product = map("orderNo", "A1");
        product.put("itemId", "gem60");
        product.put("price", "6");
        iap.payForProduct(product);

        HashMap<String, String> shareInfo = map("title", "KO!");
        shareInfo.put("link", "https://example.com");
        // A null share type is accepted, because the share plugin never reads the type.
        share.share(null, shareInfo);
        user.enterPlatformForum(null);
        user.logout(null);
    }

    /**
     * Returns a mutable map holding one entry; callers add further entries with put.
     */
    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
