package com.google.android.ump;

import android.content.Context;

/** Stand-in for UMP's ConsentDebugSettings (not the real SDK): the stand-in has no debug modes. */
public class ConsentDebugSettings {
	public interface DebugGeography { int DEBUG_GEOGRAPHY_EEA = 1; }

	public static class Builder {
		public Builder(Context context) {}
		public Builder setDebugGeography(int geography) { return this; }
		public Builder addTestDeviceHashedId(String id) { return this; }
		public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
	}
}
