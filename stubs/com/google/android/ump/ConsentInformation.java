package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.ads.StandIn;

/** Stand-in for UMP's ConsentInformation (not the real SDK): the status lives in SharedPreferences. */
public class ConsentInformation {
	public interface ConsentStatus { int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3; }
	public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }
	public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }
	public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }

	private final SharedPreferences prefs;

	ConsentInformation(Context context) { prefs = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE); }

	// Online, an unknown status becomes REQUIRED until a ConsentForm is shown; a decided one stays.
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		// Params are ignored here; the SDK applies the debug geography and under-age tag.
		FormError error = StandIn.online(activity) ? null : new FormError(2, "No network connection");
		StandIn.post(() -> {
			if (error != null) failure.onConsentInfoUpdateFailure(error);
			else {
				if (getConsentStatus() == ConsentStatus.UNKNOWN) setConsentStatus(ConsentStatus.REQUIRED);
				success.onConsentInfoUpdateSuccess();
			}
		});
	}

	public int getConsentStatus() { return prefs.getInt("consent_status", ConsentStatus.UNKNOWN); }
	void setConsentStatus(int status) { prefs.edit().putInt("consent_status", status).apply(); }

	// Also after consent (privacy options).
	public boolean isConsentFormAvailable() { return getConsentStatus() != ConsentStatus.UNKNOWN; }
	/**
	 * REQUIRED once any status is stored; the SDK sets this by the user's region.
	 */
	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		return isConsentFormAvailable() ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
	}
}
