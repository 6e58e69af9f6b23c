// Stand-in for Google Cloud Messaging (not served by any registry here): register makes a new
// registration id for this app and the given sender on the device itself, and fails as the
// service does when the device has no connection.
package com.google.android.gms.gcm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		// The id is made on the device, whereas the library gets it from Google's servers.
		return context.getPackageName() + ":" + String.join(",", senderIds) + ":" + UUID.randomUUID();
	}
}
