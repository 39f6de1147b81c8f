/* Stand-in for the YSDK (the app store's sign-in, pay, anti-addiction and crash-report SDK), written from this plug-in's calls. */
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);
	void OnWakeupNotify(WakeupRet ret);
	void OnRelationNotify(UserRelationRet ret);
}
