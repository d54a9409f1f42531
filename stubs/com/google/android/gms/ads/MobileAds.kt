// Stand-in for the ad SDK (Google Mobile Ads is not served here): no ads are requested or shown.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {}

    @JvmStatic
    fun initialize(context: Context) {}
}
