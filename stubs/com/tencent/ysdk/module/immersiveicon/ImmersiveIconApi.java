/* Stand-in for the YSDK (the app store's sign-in, pay, anti-addiction and crash-report SDK), written from this plug-in's calls. */
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {
	private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

	public static ImmersiveIconApi getInstance() {
		return INSTANCE;
	}

	public void performFeature(String feature) {
		Log.i("YSDK", "performFeature " + feature);
	}
}
