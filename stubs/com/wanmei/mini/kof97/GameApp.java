/* Stand-in for the game that loads this plug-in: it logs each result it receives. */
package com.wanmei.mini.kof97;

import android.util.Log;

public class GameApp {
	private static final GameApp APP = new GameApp();

	public static GameApp getApp() {
		return APP;
	}

	public static void OnPlatformBuyComplet(String result) {
		Log.i("GameApp", "OnPlatformBuyComplet " + result);
	}
}
