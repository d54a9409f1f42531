// Stand-in for the ad SDK (Google Mobile Ads is not served here): no ads are requested or shown.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

/** An empty grey slot of the banner's size. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null

    fun setAdSize(adSize: AdSize) {
        minimumHeight = (adSize.height * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.LTGRAY)
    }

    fun loadAd(adRequest: AdRequest) {}
}
