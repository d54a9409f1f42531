// Stand-in for the ad SDK (Google Mobile Ads is not served here): no ads are requested or shown.
package com.google.android.gms.ads

class LoadAdError
