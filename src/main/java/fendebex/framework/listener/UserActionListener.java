/*
 * Callback through which the user plugin reports login, logout and switch results, each with a
 * message and a data map.
 */
package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;

public interface UserActionListener {
	void onUserActionResult(UserActionResultCode code, String msg, HashMap<String, String> dicCallBack);
}
