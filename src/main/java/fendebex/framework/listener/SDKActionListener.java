/*
 * Callback through which the agent reports SDK-wide results such as init success.
 */
package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.SDKActionResultCode;

public interface SDKActionListener {
	void onSDKActionResult(SDKActionResultCode code, String msg, HashMap<String, String> dicCallBack);
}
