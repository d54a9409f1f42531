// Stand-in for the ad SDK (Google Mobile Ads is not served here): no ads are requested or shown.
package com.google.android.gms.ads

/**
 * The builder drops every value here; the SDK's builder keeps them.
 */
class RequestConfiguration private constructor() {
    class Builder {
        fun setMaxAdContentRating(rating: String) = this
        fun setTagForChildDirectedTreatment(tag: Int) = this
        fun setTagForUnderAgeOfConsent(tag: Int) = this
        fun build() = RequestConfiguration()
    }

    companion object {
        const val MAX_AD_CONTENT_RATING_G = "G"
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0
    }
}
