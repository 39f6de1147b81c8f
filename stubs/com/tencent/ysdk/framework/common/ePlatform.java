/* Stand-in for the YSDK (the app store's sign-in, pay, anti-addiction and crash-report SDK), written from this plug-in's calls. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX
}
