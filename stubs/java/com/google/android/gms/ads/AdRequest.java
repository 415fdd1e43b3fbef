// Stand-in for AdMob's ad request and its builder (no ad network here; it only holds what was asked).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
	public final Map<Class<?>, Bundle> networkExtras;
	public final List<String> testDevices;

	AdRequest(Builder builder) {
		networkExtras = builder.networkExtras;
		testDevices = builder.testDevices;
	}

	public static class Builder {
		final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
		final List<String> testDevices = new ArrayList<>();

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
			networkExtras.put(adapter, extras);
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
