package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.StandIn;

/** Stand-in for UMP's UserMessagingPlatform (not the real SDK). */
public class UserMessagingPlatform {
	public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm form); }
	public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError error); }

	public static ConsentInformation getConsentInformation(Context context) { return new ConsentInformation(context); }

	public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
		FormError error = StandIn.online(context) ? null : new FormError(2, "No network connection");
		StandIn.post(() -> { if (error == null) success.onConsentFormLoadSuccess(new ConsentForm()); else failure.onConsentFormLoadFailure(error); });
	}

	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		// Acts as consent here, setting OBTAINED; the SDK lets the user change choices.
		new ConsentForm().show(activity, listener);
	}
}
