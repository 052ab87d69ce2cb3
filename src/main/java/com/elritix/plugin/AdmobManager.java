/*
 * Bridges a Unity game to the Google Mobile Ads and User Messaging Platform SDKs. A single shared
 * instance holds the context, the consent objects and the current banner, interstitial and
 * rewarded ads, and it reports results by sending messages to the Unity object "AndroidManager".
 * Setup goes through one of the two init overloads. The boolean overload first refreshes consent
 * info, may show a consent form, and only then reaches RequestAds, which initializes the SDK and
 * sets the test-device configuration. The ad and form methods cast the stored context to Activity
 * and post their work to the UI thread, so init must have stored an Activity before any of them
 * runs. Loaded full-screen ads wait in fields until shown, and their dismissal callbacks clear the
 * field and start the next load.
 */
package com.elritix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AdmobManager {
    //Class Singleton ------------------------------------------------------------------
    private static AdmobManager sharedInstance = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the fields below.
     */
    public static AdmobManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AdmobManager();
        }
        return sharedInstance;
    }

    //Main ----------------------------------------------------------------------
    private Context context;
    private final String TAG =  "AdmobManager";
    /**
     * The one banner currently attached to the decor view, or null until addBanner has run; each
     * addBanner call replaces it.
     */
    private AdView bannerAd = null;
    /**
     * Set when an interstitial finishes loading; cleared when it is shown, dismissed, fails to
     * show or fails to load. showInterstitial branches on whether it is null.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Set when a rewarded ad loads; cleared on dismissal, on a failed show or on a failed load,
     * but not when the ad is merely shown.
     */
    private RewardedAd rewardedAd = null;
    /**
     * Assigned only by the boolean init overload; the consent callbacks and isGdprSettingRequired
     * read it, so they depend on that overload having run first.
     */
    private ConsentInformation consentInformation;
    /**
     * Holds the most recently loaded consent form; each loadForm success replaces it.
     */
    private ConsentForm consentForm;
    //Admob -----------------------------------------------------------------

    public void init(Context context, String testDeviceID){
        Log.d(TAG, ">> MobileAds Init");

        this.context = context;


        // This overload has no consent step: the SDK is initialized at once, and the request
        // configuration is set only inside the completion callback.
        MobileAds.initialize(context,
                initializationStatus -> {

                    Log.d(TAG, ">> MobileAds Init Complete");
                    Log.d(TAG, ">> TestDeviceId : " + testDeviceID);
                    Log.d(TAG, ">> GetDeviceID From CODE : " + getDeviceIdForAdmob());
                    // A null or empty id yields a default configuration with no test devices;
                    // otherwise the given id becomes the only registered test device.
                    if(testDeviceID == null || TextUtils.isEmpty(testDeviceID)){
                        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
                        MobileAds.setRequestConfiguration(requestConfiguration);
                    }
                    else {
                        List<String> testDeviceIds = Collections.singletonList(testDeviceID);

                        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                        MobileAds.setRequestConfiguration(requestConfiguration);
                    }

                    // Unity gets "success" once initialization completes, whichever branch built
                    // the configuration.
                    UnityPlayer.UnitySendMessage("AndroidManager", "OnInitAdmob", "success");
                });
    }

    /**
     * Consent-first setup: requests a consent info update for the Activity held in context, then
     * decides from the result whether ads can be requested at once or a consent form must be shown
     * first.
     */
    public void init(Context context, boolean bTestMode){

        this.context = context;

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this.context)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(getDeviceIdForAdmob())
                .build();


        // The consent request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this.context);
        consentInformation.requestConsentInfoUpdate(
                (Activity) this.context,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        Log.d(TAG, ">> onConsentInfoUpdateSuccess");
                        Log.d(TAG, ">> isConsentFormAvailable:" + consentInformation.isConsentFormAvailable());
                        Log.d(TAG, ">> getConsentStatus:" + consentInformation.getConsentStatus());

                        // A form is loaded only when one is available and the status is REQUIRED.
                        // For example, an available form with status OBTAINED, or no form at all,
                        // goes straight to RequestAds.
                        if (consentInformation.isConsentFormAvailable()) {
                            if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
                                RequestAds(bTestMode);
                            } else {
                                loadForm(bTestMode);
                            }
                        } else {
                            RequestAds(bTestMode);
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d(TAG, ">> onConsentInfoUpdateFailure:"+formError.getMessage());
                        // A failed consent update still continues to RequestAds, so OnInitAdmob is
                        // still sent to Unity after the SDK initializes.
                        RequestAds(bTestMode);
                    }
                });
    }

    /**
     * Loads the consent form and shows it only while the status is REQUIRED. If the status is
     * anything else when the form loads, nothing further happens here, and RequestAds is not
     * called from this path.
     */
    private void loadForm(boolean bTestMode){
        // The context is passed here without a cast, but showing the form below casts it to
        // Activity.
        UserMessagingPlatform.loadConsentForm(
                context,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm1) {

                        // Storing the loaded form in the field lets the dismissal listener's
                        // loadForm call replace it with a fresh one.
                        consentForm = consentForm1;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    (Activity) context,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // After a dismissal, ads are requested only when the
                                            // status has become OBTAINED. The form is reloaded either
                                            // way, so it is shown again as long as the status is
                                            // still REQUIRED.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                RequestAds(bTestMode);
                                            }
                                            loadForm(bTestMode);
                                        }
                                    }
                            );
                            // Unity is told the form is up as soon as show is requested, before
                            // the user has dismissed it.
                            UnityPlayer.UnitySendMessage("AndroidManager", "ShowConsentForm", "");
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.d(TAG, ">> onConsentFormLoadFailure:" + formError.getMessage());
                        // A form load failure falls through to RequestAds, just as a failed
                        // consent update does in init.
                        RequestAds(bTestMode);
                    }
                }
        );
    }

    /**
     * Opens the privacy options form on the UI thread; any error the form reports is ignored, and
     * nothing is sent to Unity.
     */
    public void gdprSetting(){
        ((Activity) context).runOnUiThread(() -> UserMessagingPlatform.showPrivacyOptionsForm((Activity)context, formError -> {}));
    }

    /**
     * Needs the boolean init to have run, since consentInformation is assigned there. Returns true
     * only for the REQUIRED requirement status.
     */
    public boolean isGdprSettingRequired(){
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Reached only from the consent flow. In test mode it registers this device's own hashed id
     * rather than a caller-supplied one.
     */
    private void RequestAds(boolean bTestMode){
        MobileAds.initialize(context,
                initializationStatus -> {
                    Log.d(TAG, ">> MobileAds Init Complete, Mode : " + (bTestMode ? "TEST" : "REAL"));
                    Log.d(TAG, ">> GetDeviceID From CODE : " + getDeviceIdForAdmob());
                    if(bTestMode == false)
                    {
                        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
                        MobileAds.setRequestConfiguration(requestConfiguration);
                    }
                    else {
                        // The single test id is the uppercase MD5 hex of this device's ANDROID_ID,
                        // produced by getDeviceIdForAdmob.
                        List<String> testDeviceIds = Collections.singletonList(getDeviceIdForAdmob());

                        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                        MobileAds.setRequestConfiguration(requestConfiguration);
                    }

                    UnityPlayer.UnitySendMessage("AndroidManager", "OnInitAdmob", "success");
                });
    }

//-----------------------------------------------------------------------------
    public void addBanner(String adUnitID) {

        // Each call removes and destroys the previous banner, then builds a new AdView and adds it
        // to the window's decor view.
        Log.d(TAG, ">> AddBanner , adUnitID : " + adUnitID);

        ((Activity) context).runOnUiThread(() -> {
            // Casting the decor view to FrameLayout lets the banner be layered over the game
            // content and placed with gravity.
            FrameLayout layout   = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            // The old banner is detached from the layout before it is destroyed, so repeated
            // addBanner calls leave exactly one banner attached.
            if (bannerAd != null) {
                layout.removeView(bannerAd);
                bannerAd.destroy();
            }

            bannerAd = new AdView(context);
            bannerAd.setAdUnitId(adUnitID);
            // With SMART_BANNER, the height reported to Unity is this size's height converted to
            // pixels on the current device.
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerAd.setBackgroundColor(Color.BLACK);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, // 넓이
                    FrameLayout.LayoutParams.WRAP_CONTENT // 높이
            );

            params.gravity = Gravity.BOTTOM; // 배너 광고의 레이아웃을 하단에 설정 (필요에 따라 변경 가능)
            bannerAd.setLayoutParams(params);

            layout.addView(bannerAd);

            // The banner starts hidden whether or not loading succeeds; only showBannerView makes
            // it visible.
            bannerAd.setVisibility(View.GONE);

            //광고 초기 높이 (px단위로 unity에 전달)
            String unityMsg  = String.valueOf(Objects.requireNonNull(bannerAd.getAdSize()).getHeightInPixels(context));
            UnityPlayer.UnitySendMessage("AndroidManager", "BannerHeight", unityMsg);

            AdRequest adRequest = new AdRequest.Builder().build();
            Log.d(TAG, "LoadAd : " + adUnitID);

            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, ">> Banner onAdLoaded");
                    // The height is sent again with the success message, so Unity receives it both
                    // before and after the load.
                    String unityMsg  = String.valueOf(bannerAd.getAdSize().getHeightInPixels(context));
                    UnityPlayer.UnitySendMessage("AndroidManager", "OnSuccessAddBanner", unityMsg);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, ">> Banner onAdFailedToLoad, Error : " + loadAdError);
                    // Only the error's message text is forwarded to Unity, without its code or
                    // domain.
                    UnityPlayer.UnitySendMessage("AndroidManager", "OnFailedAddBanner", loadAdError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    Log.d(TAG, ">> Banner onAdOpened");
                    String unityMsg  = String.valueOf(bannerAd.getAdSize().getHeightInPixels(context));
                    UnityPlayer.UnitySendMessage("AndroidManager", "OnAdBannerOpen", unityMsg);
                }

                @Override
                public void onAdClicked() {
                    Log.d(TAG, ">> Banner onAdClicked");
                    UnityPlayer.UnitySendMessage("AndroidManager", "OnAdBannerClicked", "onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    Log.d(TAG, ">> Banner onAdClosed");
                    UnityPlayer.UnitySendMessage("AndroidManager", "OnAdBannerClosed", "onAdClosed");
                }
            });
        });
    }

    //-----------------------------------------------------------------------------
    public void loadInterstitial(String adUnitID){
        Log.d(TAG, ">>> loadInterstitial : " + adUnitID );
        ((Activity) context).runOnUiThread(() -> {
            // The load result arrives through the callback below, which stores the ad and attaches
            // the full-screen handlers before showInterstitial can use it.
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(
                    context,
                    adUnitID,
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            Log.i(TAG, ">> Interstitial onAdLoaded");

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Log.d(TAG, ">> The ad was dismissed.");
                                    // Reloading the same unit id after dismissal means a later
                                    // showInterstitial can find a ready ad; ClosedInterstitial
                                    // then tells Unity to continue.
                                    loadInterstitial(adUnitID);
                                    UnityPlayer.UnitySendMessage("AndroidManager", "ClosedInterstitial", "");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Log.d(TAG, ">> The ad failed to show. Error > " + adError.getMessage());
                                    // A failed show does not start a new load, unlike dismissal;
                                    // the next showInterstitial call starts one through its null
                                    // branch.
                                    UnityPlayer.UnitySendMessage("AndroidManager", "ClosedInterstitial", "");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                        Log.d(TAG, ">> The ad was shown.");
                                }

                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG, ">> Interstitial ERROR : " + loadAdError.getMessage());
                            interstitialAd = null;
                            // The same ClosedInterstitial message with an empty payload is sent
                            // for a load failure, a failed show and a dismissal.
                            UnityPlayer.UnitySendMessage("AndroidManager", "ClosedInterstitial", "");

                            // Builds a fuller error line from the error's domain, code and message
                            // for the error log.
                            String error =
                                    String.format(
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                            Log.e(TAG, error);
                        }
                    }
            );
        });
    }

    /**
     * With no ad ready, this starts a load and sends ClosedInterstitial at once, so Unity proceeds
     * as if an ad had closed. The adUnitID is used only for that load.
     */
    public void showInterstitial(String adUnitID) {
        Log.d(TAG, ">>> ShowInterstitial : " + adUnitID);

        ((Activity) context).runOnUiThread(() -> {
            if (interstitialAd != null) {
                // Because onAdShowedFullScreenContent nulls the field, a second showInterstitial
                // call made while this ad is on screen takes the load branch.
                interstitialAd.show((Activity) context);
            } else {
                loadInterstitial(adUnitID);
                UnityPlayer.UnitySendMessage("AndroidManager", "ClosedInterstitial", "");
            }
        });
    }

    //-----------------------------------------------------------------------------
    public void showBannerView() {
        ((Activity) context).runOnUiThread(() -> {
            // A no-op until addBanner has created a view.
            if(bannerAd != null)
            {
                // Visibility only changes the view; it does not depend on whether the banner has
                // finished loading.
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideBannerView() {
        ((Activity) context).runOnUiThread(() -> {
            if(bannerAd != null)
            {
                // GONE rather than INVISIBLE, so the hidden banner takes no space in the decor
                // layout.
                bannerAd.setVisibility(View.GONE);
            }
        });
    }
    //-----------------------------------------------------------------------------
    public void loadReward(String adUnitID) {
        // Rewarded loading mirrors loadInterstitial, but a load failure is not reported to Unity.
        Log.d(TAG, ">>> loadRewarded : " + adUnitID);
        ((Activity) context).runOnUiThread(() -> {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, adUnitID,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, ">> RewardAd ERROR : " + loadAdError.getMessage());
                            // The failure is only logged; Unity learns of it later, when
                            // showReward finds no ad and sends "fail".
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            Log.d(TAG, ">>RewardedAd was onAdLoaded.");
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d(TAG, ">> RewardedAd was dismissed.");
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    rewardedAd = null;
                                    // After dismissal the same unit id is loaded again, so the
                                    // next showReward can find a ready ad.
                                    loadReward(adUnitID);
                                    // "close" is sent on every dismissal, whether or not a reward
                                    // was earned; the success message comes separately from
                                    // showReward's reward listener.
                                    UnityPlayer.UnitySendMessage("AndroidManager", "RewardCallback", "close");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d(TAG, ">> The RewardedAd failed to show. Error > " + adError.getMessage());
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    rewardedAd = null;
                                    // A failed show reports "fail" and does not start a new load.
                                    UnityPlayer.UnitySendMessage("AndroidManager", "RewardCallback", "fail");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d(TAG, ">> RewardedAd was shown.");
                                }
                            });
                        }
                    });
        });
    }

    /**
     * With an ad loaded, Unity may receive successMessage from the reward listener and then
     * "close" on dismissal. With none loaded, "fail" is sent at once and no load is started.
     */
    public void showReward(String adUnitID, String successMessage) {
        Log.d(TAG, ">>> ShowRewardedAd : " + adUnitID);

        ((Activity) context).runOnUiThread(() -> {
            if (rewardedAd != null) {
                // The field is not cleared when the ad is shown; it stays set until the dismissal
                // or failed-show callback clears it.
                rewardedAd.show((Activity) context, rewardItem -> {
                    Log.d(TAG, "The user earned the reward.");
                    UnityPlayer.UnitySendMessage("AndroidManager", "RewardCallback", successMessage);
                });
            } else {
                Log.d(TAG, "The reward ad wasn't ready yet.");
                UnityPlayer.UnitySendMessage("AndroidManager", "RewardCallback", "fail");
            }
        });
    }

    /**
     * Divides by the system display density and truncates toward zero. For example, 150 px at
     * density 2.75 gives 54.5, which becomes 54 dp.
     */
    public int pxToDp(int px){
        return  (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Multiplies by the system density and truncates. For example, 50 dp at density 2.75 gives
     * 137.5, which becomes 137 px. The metrics come from Resources.getSystem(), not from the
     * Activity.
     */
    public int dpToPx(int dp){
        return  (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    //Utilitys ----------------------------------------------------------------

    private AdSize getFullWidthAdaptiveSize() {

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPx = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to whole dp for the adaptive size. For example,
        // 1080 px at density 2.625 gives 411.4, which becomes 411.
        int adWidth = (int) (widthPx / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    private String getDeviceIdForAdmob(){

        // Hashes the ANDROID_ID with md5 and uppercases the result, giving 32 uppercase hex
        // characters; if md5 returns an empty string, so does this method.
        return md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
    }

    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() with no argument encodes using the platform's default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes "ff". Short
                // values are padded, so byte 10 gives "a", which becomes "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MessageDigest has no MD5 algorithm, after the stack trace is printed.
        return "";
    }

}
