// Stand-in for the ad SDK (Google Mobile Ads is not served here): no ads are requested or shown.
package com.google.android.gms.ads

import android.content.Context

/** Width and height in dp. */
class AdSize(val width: Int, val height: Int) {
    /**
     * The height here is always 50; the SDK sizes adaptive banners itself.
     */
    companion object {
        /** An anchored banner is 50 dp high, the standard banner height. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}
