/*
 * Share plugin that reads title, subTitle, content, link and picUrl from the share map and, in
 * debug mode, logs each field, or "null" when it is absent. Apart from logging, share makes no
 * call, so a share request has no other effect in this code.
 */
package sdkplugin.framework.protocol;

import android.util.Log;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareType;
import fendebex.framework.protocol.FendeBexShare;

public final class PluginShare extends FendeBexShare {

    public PluginShare() {
        _channelName = "yingyongbao";
    }

    @Override
    public void releaseData() {
        super.releaseData();
    }

    @Override
    public void share(ShareType type, HashMap<String, String> shareInfo) {
        // Logs under _channelName, "yingyongbao", and only when the inherited _isDebugMode flag is
        // set.
        if (_isDebugMode) {
            Log.d(_channelName, "call share");
        }

        // A null map returns after the entry log, before any field is read.
        if (shareInfo == null) {
            return;
        }

        String title = shareInfo.get("title");
        String subTitle = shareInfo.get("subTitle");
        String content = shareInfo.get("content");
        String link = shareInfo.get("link");
        String picUrl = shareInfo.get("picUrl");

        // Each field is checked for null separately, so the log shows which keys were missing from
        // the request.
        if (_isDebugMode) {
            if (title == null) {
                Log.d(_channelName, "title: null");
            } else {
                Log.d(_channelName, "title: " + title);
            }

            if (subTitle == null) {
                Log.d(_channelName, "subTitle: null");
            } else {
                Log.d(_channelName, "subTitle: " + subTitle);
            }

            if (content == null) {
                Log.d(_channelName, "content: null");
            } else {
                Log.d(_channelName, "content: " + content);
            }

            if (link == null) {
                Log.d(_channelName, "link: null");
            } else {
                Log.d(_channelName, "link: " + link);
            }

            if (picUrl == null) {
                Log.d(_channelName, "picUrl: null");
            } else {
                Log.d(_channelName, "picUrl: " + picUrl);
            }
        }
    }

    @Override
    public String getPluginVersion() {
        // The same version text that PluginAgent and PluginIAP report.
        return "2.2.4";
    }
}
