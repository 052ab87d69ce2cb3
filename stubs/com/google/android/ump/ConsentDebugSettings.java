package com.google.android.ump;

import android.content.Context;
import java.util.ArrayList;

/** Stand-in for UMP's ConsentDebugSettings (not the real SDK). */
public class ConsentDebugSettings {
	public interface DebugGeography { int DEBUG_GEOGRAPHY_EEA = 1; }

	private int debugGeography;
	private final ArrayList<String> testDeviceHashedIds = new ArrayList<>();

	public static class Builder {
		private final ConsentDebugSettings built = new ConsentDebugSettings();

		public Builder(Context context) {}
		public Builder setDebugGeography(int geography) { built.debugGeography = geography; return this; }
		public Builder addTestDeviceHashedId(String id) { built.testDeviceHashedIds.add(id); return this; }
		public ConsentDebugSettings build() { return built; }
	}
}
