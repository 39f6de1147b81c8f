/* Stand-in for the game that loads this plug-in: it logs each result it receives. */
package com.wanmei.mini.kof97;

import android.util.Log;

public class JniProxy {
	public static void OnJavaCallLuaFunctionByTag(String tag, String value) {
		Log.i("JniProxy", "OnJavaCallLuaFunctionByTag " + tag + " " + value);
	}
}
