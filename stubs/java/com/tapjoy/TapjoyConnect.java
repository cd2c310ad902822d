package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tapjoy offer-wall SDK, which no registry here serves: it only logs the connect.
 */
public class TapjoyConnect {

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i("Tapjoy", "connect " + appId);
	}
}
