// Stand-in for the ad SDK (Google Mobile Ads is not served here): no ads are requested or shown.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest

class InterstitialAd private constructor() {
    /** Shows nothing. */
    fun show(activity: Activity) {}

    companion object {
        /** Every load succeeds at once. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdLoaded(InterstitialAd())
        }
    }
}
